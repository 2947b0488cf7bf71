/*
 * Listens for global layout passes and compares the window's invisible height, from
 * Prefs.getInvisibleHeight, with the last value kept in a one-element array. The caller owns that
 * array, and it is updated in place. Repeated passes with the same height therefore do nothing,
 * and the caller can read the latest height.
 */
package com.live.chat.base

import android.app.Activity
import android.app.Application
import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.live.chat.R
import com.live.chat.fragment.CallFooterLayouter

class ImeLayoutListener(
    fragmentActivity: FragmentActivity,
    val window: Window,
    val decorViewInvisibleHeightPre: IntArray,
    listener: CallFooterLayouter,
    val ctx: Application,
    val resources: Resources
) : ViewTreeObserver.OnGlobalLayoutListener {
    val activity: Activity = fragmentActivity
    /**
     * A CallFooterLayouter is passed in but stored as an IndexCallback, so only onSelected is
     * reached through it.
     */
    val listener: IndexCallback = listener

    // Notifies the listener whenever the decor view's invisible height changes.
    override fun onGlobalLayout() {
        val currentInvisibleHeight = Prefs.getInvisibleHeight(window)
        // The first pass compares against whatever the caller put in slot 0. For example, with
        // slot 0 at 0 and a measured height of 840, onSelected(840) fires once.
        if (decorViewInvisibleHeightPre[0] != currentInvisibleHeight) {
            listener.onSelected(currentInvisibleHeight);
            val microphoneImage = ImageView(ctx)
            val params = LinearLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (21f), resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (21f), resources.displayMetrics).toInt()
            )
            params.rightMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (4f), resources.displayMetrics).toInt()
            microphoneImage.setImageResource(R.drawable.ic5)
            microphoneImage.setLayoutParams(params)
            // The height is stored after notifying, so a listener that reads the array inside
            // onSelected still sees the previous height.
            decorViewInvisibleHeightPre[0] = currentInvisibleHeight
        }
    }
}
