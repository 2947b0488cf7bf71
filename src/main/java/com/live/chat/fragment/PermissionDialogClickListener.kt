/*
 * Dialog button handler that requests camera and microphone permission through PermissionHelper.
 * The outcome goes to a PermissionCallback2 built from the given uid, name, head and owning
 * fragment.
 */
package com.live.chat.fragment

import android.Manifest
import android.app.Application
import android.content.res.Resources
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.live.chat.base.PermissionHelper

class PermissionDialogClickListener(
    val dialog: AlertDialog,
    val context: Application,
    val resources: Resources,
    val uid: String,
    val name: String,
    val head: String,
    val owner: LiveRoomFragment2
) : View.OnClickListener {
    override fun onClick(v: View) {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val helper = PermissionHelper(*perms)
        helper.callback = PermissionCallback2(context, resources, uid, name, head, owner)
        helper.requestPermissions()
        // The dialog is dismissed right after the request starts, without waiting for the user's
        // answer.
        dialog.dismiss()
    }
}
