/*
 * On click, requests camera and microphone permissions through PermissionHelper and dismisses the
 * dialog. The outcome goes to PermissionResultHandler2, together with uid, name, head and the
 * owning ChatFragment.
 */
package com.live.chat.fragment

import android.Manifest
import android.app.Application
import android.content.res.Resources
import android.view.View
import com.live.chat.base.PermissionHelper

class PermissionClickListener(
    private val dialog: androidx.appcompat.app.AlertDialog,
    private val context: Application,
    private val resources: Resources,
    private val uid: String,
    private val name: String,
    private val head: String,
    private val owner: ChatFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val permissions =
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
            )
        // callback is set before requestPermissions, so the handler is in place when results come
        // back. The dialog is dismissed as soon as the request is made, not after the result.
        PermissionHelper(*permissions).apply {
            callback = PermissionResultHandler2(context, resources, uid, name, head, owner)
        }.requestPermissions()
        dialog.dismiss()
    }
}
