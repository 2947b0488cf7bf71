/*
 * Handles a click by starting a camera and microphone permission request for one user and then
 * closing the dialog. The request's outcome goes to a PermissionResultHandler built from the same
 * uid, name, head and owning ChatMessageFragment.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.R
import com.live.chat.base.PermissionHelper

/**
 * Requests camera and microphone access, sends the result to PermissionResultHandler, and closes
 * the dialog.
 */
class AvatarClickListener(
    private val context: Application,
    private val dialog: AlertDialog,
    private val resources: Resources,
    private val uid: String,
    private val name: String,
    private val head: String,
    private val owner: ChatMessageFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val permissions = arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
        val helper = PermissionHelper(*permissions)
        // The callback is set before requestPermissions so that the outcome of this request is
        // passed to the handler.
        helper.callback = PermissionResultHandler(context, resources, uid, name, head, owner)
        helper.requestPermissions()
        val view2 = RecyclerView(context)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        view2.id = R.id.list1
        view2.layoutParams = layoutParams
        // Runs as soon as requestPermissions returns; it does not wait for the permission outcome.
        dialog.dismiss()
    }
}
