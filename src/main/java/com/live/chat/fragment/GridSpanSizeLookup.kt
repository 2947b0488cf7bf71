package com.live.chat.fragment

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Span sizes of the home host grid (2 columns): an offer banner row (type 1) takes the whole
 * width, a host card one column.
 */
class GridSpanSizeLookup(private val fragment: ListFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (fragment.items[position].type == 1) 2 else 1
    }
}
