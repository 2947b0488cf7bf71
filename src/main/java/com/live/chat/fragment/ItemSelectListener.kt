package com.live.chat.fragment

import model.FastNumItem

/**
 * Receives the chosen FastNumItem together with its list position.
 */
interface ItemSelectListener {
    fun onItemSelected(item: FastNumItem, position: Int)
}
