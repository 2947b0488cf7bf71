package com.live.chat.fragment

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import com.live.chat.R

class GradientTextRunnable(val gradientView: TextView, val fragment: ProfileFragment) : Runnable {
    override fun run() {
        try {
            val view = gradientView
            // Uses the width at the moment run() executes. Before layout, the width is 0 and the
            // gradient has no span.
            val linearGradient = LinearGradient(0f, 0f, view.width.toFloat(), 0f,
                y.a_2.c_2.a(fragment.T(), R.color.color10),
                y.a_2.c_2.a(fragment.T(), R.color.color11),
                Shader.TileMode.CLAMP)
            // Any failure leaves the text with its previous paint.
            view.paint.shader = linearGradient
            view.invalidate()
        } catch (e: Exception) {
        }
    }
}
