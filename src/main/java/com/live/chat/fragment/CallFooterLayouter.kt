/*
 * Reacts to an IndexCallback selection that carries a bottom margin by repositioning the
 * fragment's bottom and floating views. bottomView is shown only for a positive margin and gets
 * that margin, while floatView's bottom margin is the same margin plus Prefs.dp(126f). The method
 * also builds two ImageViews and a TextView whose ConstraintLayout params refer to one another
 * through R.id.iv2. Each dp size is converted to pixels with the current display metrics.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.live.chat.R
import com.live.chat.base.IndexCallback
import com.live.chat.base.Prefs

class CallFooterLayouter(
    private val context: Application,
    private val resources: Resources,
    private val fragment: LiveRoomFragment3
) : IndexCallback {

    override fun onSelected(bottomMargin: Int) {
        // Width -1 is MATCH_PARENT, and the height is 107 dp in pixels.
        val container1 = ConstraintLayout.LayoutParams(-1,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 107f, resources.displayMetrics).toInt())
        val container2 = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        val container4 = ConstraintLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics).toInt()
        )
        val group = ImageView(context).apply {
            id = R.id.iv2
            // container1 is filled in inside apply: a 40 dp top margin and placement below
            // R.id.tv1.
            container1.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, this@CallFooterLayouter.resources.displayMetrics).toInt()
            setBackgroundResource(R.drawable.bg_14)
            container1.topToBottom = R.id.tv1
            // validate() runs after the constraint fields are set so that the params reflect them.
            container1.validate()
            layoutParams = container1
        }
        // A zero or negative margin sets GONE, so bottomView takes no layout space.
        if (bottomMargin > 0) {
            fragment.binding.bottomView.visibility = View.VISIBLE
        } else {
            fragment.binding.bottomView.visibility = View.GONE
        }
        val value = TextView(context).apply {
            container2.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, this@CallFooterLayouter.resources.displayMetrics).toInt()
            container2.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, this@CallFooterLayouter.resources.displayMetrics).toInt()

            setText(R.string.string14)
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // The text is anchored to the start and top of the iv2 image and offset by 24 dp and 9
            // dp.
            container2.startToStart = R.id.iv2
            container2.topToTop = R.id.iv2
            container2.validate()
            layoutParams = container2
        }
        val result = fragment.binding.bottomView.layoutParams
        (result as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin
        fragment.binding.bottomView.layoutParams = result
        val preferences = fragment.binding.floatView.layoutParams
        val config = ImageView(context).apply {
            id = R.id.iv3
            container4.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, this@CallFooterLayouter.resources.displayMetrics).toInt()
            container4.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, this@CallFooterLayouter.resources.displayMetrics).toInt()
            setImageResource(R.drawable.ic5)
            // The icon sits in the bottom-start corner of iv2, inset 22 dp from the start and 18
            // dp from the bottom.
            container4.bottomToBottom = R.id.iv2
            container4.startToStart = R.id.iv2
            container4.validate()
            layoutParams = container4
        }
        (preferences as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin + Prefs.dp(126f)
        fragment.binding.floatView.layoutParams = preferences
    }
}
