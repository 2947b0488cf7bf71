/*
 * Draws filled circles centred in the view that grow and fade out. loopWaves adds a timestamped
 * Wave to waves and invalidates the view. onDraw draws each live wave with its radius growing
 * linearly from initialRadius to maxRadius and its alpha falling from 100 towards 0 over duration
 * ms. It drops expired waves and redraws about every 11 ms while any remain. maxRadius comes only
 * from onSizeChanged.
 */
package com.live.chat.fragment.other

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlinx.coroutines.Job

class WvView(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {

    internal val waves = mutableListOf<Wave>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Stays 0 until the first size change, then holds half of the smaller side.
     */
    private var maxRadius = 0f
    var initialRadius = 0f
    private val scale = 1.0f
    var duration: Long = 1800L
    var speed: Long = 900L
    private val interpolator = LinearInterpolator()
    internal var lastWaveTime: Long = 0L
    /**
     * Holds the job that runs loopWaves. pulseJob reads and writes this same field.
     */
    var job: Job? = null

    /** The match tab names the wave loop's job pulseJob. */
    var pulseJob: Job?
        get() = job
        set(value) {
            job = value
        }

    /**
     * The setter keeps paint.color in step with color. onDraw then replaces the alpha part of that
     * colour for each wave.
     */
    var color: Int = BASE_VALUE
        set(value) {
            field = value
            paint.color = value
        }

    inner class Wave {
        val createdAt: Long = System.currentTimeMillis()
    }

    init {
        paint.style = Paint.Style.FILL

        // BASE_VALUE 0 marks that no colour has been chosen, so construction applies the default
        // translucent colour.
        if (color == BASE_VALUE) {
            color = Color.parseColor("#337B7AAA")
        }
        paint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        // Use an explicit iterator to iterate and remove expired waves safely.
        val it = waves.iterator()
        while (it.hasNext()) {
            val wave = it.next()
            // A wave is kept while its age is below duration. For example, with duration 1800 a
            // wave 900 ms old has progress 0.5, alpha 50, and a radius halfway between
            // initialRadius and maxRadius.
            val age = System.currentTimeMillis() - wave.createdAt
            if (age < duration) {
                // compute alpha based on progress
                val progress = (System.currentTimeMillis() - wave.createdAt).toFloat() / duration.toFloat()
                val interp = interpolator.getInterpolation(progress)
                paint.alpha = (100 * (1f - interp)).toInt()

                val cx = width / 2
                val cy = height / 2
                val drawProgress = System.currentTimeMillis() - wave.createdAt
                val drawRatio = drawProgress.toFloat() / duration.toFloat()
                val radiusDelta = interpolator.getInterpolation(drawRatio) * (maxRadius - initialRadius)
                val radius = initialRadius + radiusDelta

                canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius, paint)
            } else {
                // wave expired — use iterator.remove() to avoid ConcurrentModificationException
                it.remove()
            }
        }

        // If there are still waves, schedule the next draw.
        if (waves.size > 0) {
            // Redrawing continues only while waves remain. After the last one expires, drawing
            // stops until loopWaves adds a wave and invalidates again.
            postInvalidateDelayed(11L)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Because scale is 1, a 300 by 200 view gives maxRadius 100.
        val minDim = Math.min(w, h)
        maxRadius = (minDim.toFloat() * scale) / 2f
    }

    companion object {
        private const val BASE_VALUE = 0
    }
}
