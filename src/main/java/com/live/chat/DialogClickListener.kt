/*
 * Dismisses the given dialog when the view it is attached to is clicked. The action number chooses
 * one of three branches: 0, 1 or any other value. Each branch ends in dismiss, so every click
 * closes the dialog.
 */
package com.live.chat

import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.live.chat.base.CallOverlayManager
import com.live.chat.fragment.ChatMessageFragment

class DialogClickListener(val dialog: AlertDialog, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                MainActivity.DEFAULT_TAB.let { }
                dialog.dismiss()
            }
            // The display query runs inside try with an empty catch, so even if it fails, dismiss
            // below still runs.
            1 -> {
                try {
                    val roomId = CallOverlayManager.cachedRoomId
                    val manager =
                        CustomApp.ApplicationHolder.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val display: Display = manager.defaultDisplay
                    val point = Point()
                    display.getSize(point)
                }catch (e:Exception){}
                dialog.dismiss()
            }
            else -> {
                ChatMessageFragment.INITIAL_INDEX.let { }
                dialog.dismiss()
            }
        }
    }
}
