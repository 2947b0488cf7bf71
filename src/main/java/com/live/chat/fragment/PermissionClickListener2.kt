/*
 * Click listener for a MatchFragment dialog. It requests camera and microphone permissions through
 * PermissionHelper, hands PermissionCallback2 the Application, Resources and fragment to handle
 * the outcome, and then dismisses the dialog.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.view.View
import com.live.chat.base.PermissionHelper

class PermissionClickListener2(
    val dialog: androidx.appcompat.app.AlertDialog,
    val appContext: Application,
    val resources: Resources,
    val owner: MatchFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val permissionHelper = PermissionHelper(
            *arrayOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO
            )
        )
        permissionHelper.callback = PermissionCallback2(appContext,resources,owner)
        permissionHelper.requestPermissions()
        dialog.dismiss()
    }
}
