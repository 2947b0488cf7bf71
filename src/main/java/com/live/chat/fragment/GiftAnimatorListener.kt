/*
 * Ties one gift banner's visibility, and its entry in the fragment's messageCache, to the life of
 * its AnimatorSet. On start the banner is shown and the set is stored under its hashCode. On end
 * the entry is removed, and the banner is hidden and detached from parentLayout. On cancel the
 * banner is only detached, but Android follows a cancel with onAnimationEnd, so the cache entry is
 * still removed.
 */
package com.live.chat.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Application
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.live.chat.R

/**
 * layout is the banner row and parentLayout is the container it was added to. set is the animation
 * whose hashCode keys messageCache.
 */
class GiftAnimatorListener(private val layout: LinearLayout, private val application: Application, private val resources: Resources, private val fragment: ChatMessageFragment, private val set: AnimatorSet, private val parentLayout: LinearLayout) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        parentLayout.removeView(layout)
    }

    override fun onAnimationEnd(animation: Animator) {
        // The key is the same set's hashCode, so this removes exactly the entry that
        // onAnimationStart added.
        fragment.messageCache.remove(set.hashCode())

       val linearLayout=layout.apply {  visibility = View.GONE }
        // removeView on a view that onAnimationCancel already detached does nothing, so a cancel
        // followed by an end detaches the banner only once.
        parentLayout.removeView(linearLayout)
    }

    override fun onAnimationStart(animation: Animator) {

        // The banner becomes visible only when the set actually starts running.
        layout.visibility = View.VISIBLE
        val cardParams =
            RelativeLayout.LayoutParams(
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40.0f,
                    resources.displayMetrics,
                )).toInt(),
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40.0f,
                    resources.displayMetrics,
                )).toInt(),
            ).apply {
                leftMargin =
                    (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12.0f,
                        resources.displayMetrics,
                    )).toInt()
                topMargin =
                    (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        14.0f,
                        resources.displayMetrics,
                    )).toInt()
            }
        FrameLayout(application).apply {
            id = R.id.card1
            setLayoutParams(cardParams)
        }

        // The set is stored here and not at creation, so messageCache holds only sets that have
        // started and not yet ended.
        fragment.messageCache[set.hashCode()] = set
    }
}
