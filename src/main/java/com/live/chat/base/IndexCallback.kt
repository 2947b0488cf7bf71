/*
 * A single-method listener that reports which position was chosen, by index.
 */
package com.live.chat.base

interface IndexCallback {
    fun onSelected(index: Int)
}
