/*
 * Drives view changes around the run of an expanding AnimatorSet in a chat screen.
 * onAnimationStart shows titleBar and registers expandSet in the fragment's messageCache, keyed by
 * its hashCode. onAnimationEnd removes that key, hides titleBar and removes it from parentLayout,
 * and onAnimationCancel also removes titleBar. Android follows onAnimationCancel with
 * onAnimationEnd, so a cancelled run still clears the cache entry. Each callback also builds an
 * icon or an EditText with RelativeLayout params whose dp sizes are converted to pixels.
 */
package com.live.chat.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.live.chat.R

/**
 * 输入栏动画监听器
 *
 */
class InputBarAnimationListener(
    val titleBar: LinearLayout,
    val iapOverlayManager: ChatMessageFragment,
    val expandSet: AnimatorSet,
    val context: Application,
    val resources: Resources,
    val parentLayout: LinearLayout
) : AnimatorListenerAdapter() {
    /**
     * 动画取消时调用
     */
    override fun onAnimationCancel(animation: Animator) {
        // 创建ImageView
        val btn = ImageView(context)
        // applyDimension converts dp to pixels and toInt truncates. For example, 35dp at density
        // 2.0 becomes 70px.
        val iv5Params = RelativeLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35f, resources.displayMetrics)
                .toInt(), // width
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35f, resources.displayMetrics).toInt()
        ).apply {
            btn.setId(R.id.iv6)
            // -1 is the value of RelativeLayout.TRUE, which switches on a verb that takes no
            // anchor view.
            addRule(RelativeLayout.ALIGN_PARENT_END, -1)
            addRule(RelativeLayout.CENTER_VERTICAL, -1)
            rightMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
            btn.setImageResource(R.drawable.ic32)
        }
        btn.layoutParams = iv5Params

        // 移除标题栏从父布局
        parentLayout.removeView(titleBar)
    }

    /**
     * 动画结束时调用
     */
    override fun onAnimationEnd(animation: Animator) {
        // 创建输入框
        val iapOnContainer = EditText(context)
        val ll3Params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, // width
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35f, resources.displayMetrics).toInt()
        ).apply {
            iapOnContainer.setId(R.id.et1)
            addRule(RelativeLayout.CENTER_VERTICAL, -1)
            leftMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
            rightMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55f, resources.displayMetrics).toInt()
            // Places the field after the iv5 icon that onAnimationStart creates, with a 55dp right
            // margin leaving room at the end.
            addRule(RelativeLayout.END_OF, R.id.iv5)
            iapOnContainer.setBackgroundResource(R.drawable.bg_38)
            iapOnContainer.setTextColor(Color.parseColor("#FFFFFF"))

        }
        iapOnContainer.layoutParams = ll3Params

        // 移除动画集合
        iapOverlayManager.messageCache.remove(expandSet.hashCode())

        // 隐藏并移除标题栏
        titleBar.visibility = View.GONE
        // When a cancel has already removed titleBar, this second removal finds no child and
        // changes nothing.
        parentLayout.removeView(titleBar)
    }

    /**
     * 动画开始时调用
     */
    override fun onAnimationStart(animation: Animator) {
        // 显示标题栏
        titleBar.visibility = View.VISIBLE

        // 添加动画集合到管理器
        iapOverlayManager.messageCache.put(expandSet.hashCode(), expandSet)

        // 创建ImageView
        val showIapButton = ImageView(context)
        val onBtnParams = RelativeLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics)
                .toInt(), // width
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        ).apply {
            // R.id.iv5 is the anchor that the EditText built in onAnimationEnd lines up after.
            showIapButton.setId(R.id.iv5)
            addRule(RelativeLayout.CENTER_VERTICAL, -1)
            leftMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
            showIapButton.setImageResource(R.drawable.ic34)
        }
        showIapButton.layoutParams = onBtnParams
    }
}
