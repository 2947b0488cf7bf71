/*
 * Touch listener for ChatMessageFragment that hides the soft keyboard when a touch arrives while
 * Prefs reports it showing. It returns false, so the touch is never consumed and still reaches the
 * view's normal handling.
 */
package com.live.chat.fragment

import android.app.Application
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.live.chat.R
import com.live.chat.base.Prefs

class OverlayTouchListener(
    val context: Application,
    val fragment: ChatMessageFragment,
) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        var i: Int = ChatMessageFragment.INITIAL_INDEX
        // Checked on every touch event, so usually only the first event of a gesture finds the
        // keyboard open and hides it.
        val flag: Boolean = Prefs.isKeyboardShowing(fragment.requireActivity())
        if (flag) {
            Prefs.hideKeyboard(fragment.requireActivity())
            val iv1: ImageView = ImageView(context)
            val ivLp: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            iv1.setId(R.id.iv1)
            iv1.setScaleType(ImageView.ScaleType.CENTER_CROP)
            iv1.setLayoutParams(ivLp)
        }

        // Not consuming the event keeps scrolling and clicks underneath working.
        return false
    }

}
