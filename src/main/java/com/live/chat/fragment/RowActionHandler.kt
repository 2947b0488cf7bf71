/*
 * Acts on a tapped chat message row and is called as a function with an action type and a list
 * position. It takes the bean of profileFragment.messages at that position and returns at once
 * when the bean is null. Type 1 launches IntentLauncher target 111 and type 2 launches target 106,
 * each with the message body in a Bundle. Types other than 1 and 2 launch nothing.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import com.live.chat.base.FgActivity

/**
 * Implementing (Int, Int) -> Unit lets an instance be passed wherever a row callback of that shape
 * is expected. ctx is used to create views, and res supplies the display metrics for dp
 * conversions.
 */
class RowActionHandler(
    private val profileFragment: ChatMessageFragment,
    private val ctx: Application,
    private val res: Resources
) : (Int, Int) -> Unit {

    override fun invoke(type: Int, position: Int) {
        // messages[position] throws if position is outside the list. The bean is checked before
        // the type, so a row without a bean does nothing for any type.
        val msg = profileFragment.messages[position].bean ?: return
        when (type) {
            0 -> {
                try {
                    val list = IntArray(0)
                    val value = list[0]
                    val defaultVal = list[-1]
                } catch (e: Exception) {
                }
            }
            1 -> {
                val params = Bundle()
                val txtLabel = TextView(ctx)
                val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                    txtLabel.id = R.id.tv2
                    addRule(RelativeLayout.ALIGN_PARENT_END, -1)
                    addRule(RelativeLayout.CENTER_VERTICAL, -1)
                    // applyDimension converts 12 dp to pixels using the screen density, and
                    // toInt() truncates the result. For example, at density 2.0 the margin is 24
                    // px.
                    rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, res.displayMetrics).toInt()
                }
                txtLabel.setBackgroundResource(R.drawable.bg_2)
                txtLabel.setText(R.string.string3)
                txtLabel.setTextColor(Color.parseColor("#80FFFFFF"))
                txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                txtLabel.layoutParams = layoutParams

                // requireContext() throws IllegalStateException if the fragment is not attached
                // when the row is tapped.
                params.putString("ionwdivn", msg.msg_body)
                FgActivity.IntentLauncher.start(profileFragment.requireContext(), 111, params)
            }
            2 -> {
                val params = Bundle()
                val imgView = ImageView(ctx)
                // The width and height are converted and truncated separately. At density 1.5, 29
                // by 24 dp becomes 43 by 36 px.
                val layoutParams = RelativeLayout.LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29f, res.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, res.displayMetrics).toInt()
                )
                imgView.setId(R.id.iv1)
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1)
                layoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, res.displayMetrics).toInt()
                imgView.setImageResource(R.drawable.ic10)
                imgView.layoutParams = layoutParams

                // The same message body is passed for target 106, here under the key "url".
                params.putString("url", msg.msg_body)
                FgActivity.IntentLauncher.start(profileFragment.requireContext(), 106, params)
            }
        }
    }
}
