/*
 * Callback for choosing a FastNumItem, passed together with its list position.
 */
package com.live.chat.fragment

import app.records.FastNumItem

interface ItemSelectListener {
    fun onItemSelected(item: FastNumItem, position: Int)
}
