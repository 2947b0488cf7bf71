/*
 * Dismiss listener for a WalletFragment popup. When the popup closes, it writes
 * CallOverlayManager.activeCallCount into countText and builds a centred, bold, white 22sp
 * TextView with id tv1.
 */
package com.live.chat.fragment

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.live.chat.base.CallOverlayManager

class TipDismissListener(val owner: WalletFragment, val application: Application) : DismissListener2 {
    override fun onDismiss() {
        // The !! throws if the WalletFragment's binding is null when the dismissal fires.
        val binding = owner.binding!!
        // The count is shown as a plain decimal, e.g. 3 becomes "3".
        binding.countText.text = CallOverlayManager.activeCallCount.toString()
        val tv = TextView(application).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            typeface = Typeface.DEFAULT_BOLD
            id = com.live.chat.R.id.tv1
        }

    }
}
