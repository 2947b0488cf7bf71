package com.live.chat.fragment

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.live.chat.R

/**
 * Reads the width at run time, so it must run after the TextView is laid out; the chat's VIP bar
 * (ChatMessageFragment) and the call screen (LiveRoomFragment3) post it.
 */
class GradientTextRunnable(val gradientView: TextView, val fragment: Fragment) : Runnable {
    override fun run() {
        try {
            val view = gradientView
            // Uses the width at the moment run() executes. Before layout, the width is 0 and the
            // gradient has no span.
            val linearGradient = LinearGradient(0f, 0f, view.width.toFloat(), 0f,
                ContextCompat.getColor(fragment.requireContext(), R.color.color10),
                ContextCompat.getColor(fragment.requireContext(), R.color.color11),
                Shader.TileMode.CLAMP)
            // Any failure leaves the text with its previous paint.
            view.paint.shader = linearGradient
            view.invalidate()
        } catch (e: Exception) {
        }
    }
}
