/*
 * Holds float window settings: top-start gravity, zero position, not focusable; only contentView
 * can change.
 */
package com.talrevio.floatwindow

import android.view.Gravity
import android.view.View

class FloatWindowBuilder {
    val gravity = Gravity.START or Gravity.TOP
    var contentView: View? = null
    val position = Pair<Int, Int>(0, 0)
    val notFocusable: Boolean = true
}
