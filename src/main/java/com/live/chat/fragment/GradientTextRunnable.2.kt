package com.live.chat.fragment

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.live.chat.R

/**
 * Reads the width at run time, so it must run after the TextView is laid out; before layout the
 * width is zero.
 */
class GradientTextRunnable(
    private val view: TextView,
    private val fragment: LiveRoomFragment3
) : Runnable {
    override fun run() {
        val width = view.width.toFloat()
        // CLAMP extends the end colours past the edges, so text drawn beyond the width keeps
        // color11.
        val shader = LinearGradient(
            0f, 0f, width, 0f,
            ContextCompat.getColor(fragment.requireContext(), R.color.color10),
            ContextCompat.getColor(fragment.requireContext(), R.color.color11),
            Shader.TileMode.CLAMP
        )
        // The shader on the paint overrides the text colour for every glyph; invalidate redraws
        // the view with it.
        view.paint.shader = shader
        view.invalidate()
    }
}
