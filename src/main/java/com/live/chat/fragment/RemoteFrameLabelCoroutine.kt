/*
 * Coroutine body that builds a label: a white, bold, 18sp TextView showing string52, sized to wrap
 * its content, with a left margin converted from 6dp.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.live.chat.R
import kotlinx.coroutines.CoroutineScope

class RemoteFrameLabelCoroutine(
    private val _context: Application,
    private val _resources: Resources
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val textView = TextView(this._context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // applyDimension turns 6dp into pixels with the given display metrics, and toInt truncates
        // the result; at density 2.0 this gives 12px, and at 1.5 it gives 9px.
        layoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, this._resources.displayMetrics).toInt()
        textView.setText(R.string.string52)
        textView.setTextColor(Color.parseColor("#FFFFFF"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.layoutParams = layoutParams
    }
}
