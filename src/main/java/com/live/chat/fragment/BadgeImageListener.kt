/*
 * Plays an animated badge on the chat message screen once Fresco has set its final image, and
 * moves a queue of badge image URLs forward when each playback ends. onFinalImageSet acts only on
 * an AnimatedDrawable2, attaching a BadgeDrawableCallback and starting it. The callback shows
 * host.binding.badgeImage when playback starts and stops the drawable itself on its last frame. On
 * stop it hides the badge, drops the head of host.imageUrls, and asks the host to load the next
 * image if any remain. Both callbacks read host.binding with !!, so the fragment's view binding
 * must still exist while an animation runs.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener

class BadgeImageListener(
    private val host: ChatMessageFragment,
    private val application: Application,
    private val resources: Resources
) : BaseControllerListener<Any?>() {
    public override fun onFinalImageSet(
        id: String,
        imageInfo: Any?,
        animatable: Animatable?
    ) {
        // A still image or a null animatable fails this check, so nothing is started and the badge
        // stays as it was.
        if (animatable is AnimatedDrawable2
        ) {
            val animatedDrawable = animatable

            val headerImage = ImageView(application)
            // 21 dp is converted to pixels with the current display density; at density 2.0 this
            // is 42 px, and toInt truncates any fraction.
            val lp = LinearLayout.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    21.0f,
                    resources.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    21.0f,
                    resources.displayMetrics
                ).toInt()
            )
            headerImage.id = R.id.iv2
            headerImage.layoutParams = lp

            // A fresh callback is attached for every final image, carrying the same host, so each
            // queued badge gets its own listener before start().
            animatedDrawable.setAnimationListener(BadgeDrawableCallback(host, application, resources))
            animatedDrawable.start()
        }
    }

    /**
     * Nested rather than inner, so it has no access to the outer listener and takes its own copies
     * of host, application and resources.
     */
    private class BadgeDrawableCallback(
        private val host: ChatMessageFragment,
        private val application: Application,
        private val resources: Resources
    ) : BaseAnimationListener() {
        /**
         * Because onAnimationFrame stops the drawable on its last frame, playback ends before a
         * loop would begin.
         */
        override fun onAnimationRepeat(drawable: Drawable) {}
        /**
         * Shows the badge only when frames begin, so it is not visible while the image is still
         * loading.
         */
        override fun onAnimationStart(drawable: Drawable) {
            (host.binding!!.badgeImage as SimpleDraweeView).visibility = View.VISIBLE
            val title = TextView(application)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            title.id = R.id.tv3
            val topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6.0f,
                resources.displayMetrics
            ).toInt()
            lp.topMargin = topMargin
            val rightMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12.0f,
                resources.displayMetrics
            ).toInt()
            lp.rightMargin = rightMargin
            val bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6.0f,
                resources.displayMetrics
            ).toInt()
            lp.bottomMargin = bottomMargin
            title.setTextColor(Color.parseColor("#FFFFFF"))
            title.layoutParams = lp
        }

        /**
         * Hides the badge, then pops the URL that has just played; imageUrls must hold at least
         * that entry, because removeAt(0) on an empty list throws IndexOutOfBoundsException.
         */
        override fun onAnimationStop(drawable: Drawable) {
            (host.binding!!.badgeImage as SimpleDraweeView).visibility = View.GONE
            val title = TextView(application)
            val lp = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    232.0f,
                    resources.displayMetrics
                ).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            title.id = R.id.tv1
            lp.addRule(RelativeLayout.BELOW, R.id.card1)
            val topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10.0f,
                resources.displayMetrics
            ).toInt()
            lp.topMargin = topMargin
            title.gravity = Gravity.CENTER
            title.setText(R.string.string11)
            title.setTextColor(Color.parseColor("#7B7AAA"))
            title.textSize = 16f
            title.layoutParams = lp
            // Removal comes before the size check. With one URL left, the list empties and no
            // further load is requested. With three, two remain and loadHeaderImage is called for
            // the next.
            host.imageUrls.removeAt(0)
            if (host.imageUrls.size > 0) {
                host.loadHeaderImage()
            }

            val headerName = TextView(application)
            val rtlLp = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    106.0f,
                    resources.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    40.0f,
                    resources.displayMetrics
                ).toInt()
            )
            headerName.id = R.id.tv2
            rtlLp.addRule(RelativeLayout.BELOW, R.id.tv1)
            val startMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                22.0f,
                resources.displayMetrics
            ).toInt()
            rtlLp.leftMargin = startMargin
            val topMargin1 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                30.0f,
                resources.displayMetrics
            ).toInt()
            rtlLp.topMargin = topMargin1
            rtlLp.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20.0f,
                resources.displayMetrics
            ).toInt()
            headerName.setBackgroundResource(R.drawable.bg_11)
            headerName.gravity = Gravity.CENTER
            headerName.setText(R.string.string12)
            headerName.setTextColor(Color.parseColor("#80FFFFFF"))
            headerName.textSize = 18f
            headerName.layoutParams = rtlLp
        }

        /**
         * Ends playback by hand at the last frame instead of leaving it to the drawable's own loop
         * setting.
         */
        override fun onAnimationFrame(drawable: Drawable, frameNumber: Int) {
            if (drawable is AnimatedDrawable2
            ) {
                val animatedDrawable = drawable

                // stop once the last frame has been drawn
                val backend = animatedDrawable.animationBackend
                // frameCount - 1 is the last zero-based frame; with 12 frames the stop happens on
                // frame 11. With no backend, lastFrame is -1, which a non-negative frame number
                // never matches, so nothing is stopped here.
                val lastFrame =
                    (if (backend == null) 0 else backend.frameCount) - 1
                if (lastFrame == frameNumber) {
                    animatedDrawable.stop()
                }
            }
        }
    }
}
