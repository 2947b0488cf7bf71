/*
 * When the scroll state of a snapping RecyclerView becomes 0, this finds the adapter position of
 * the snapped child and stores it in the VIPFragment's pendingCount. It then marks only that entry
 * of toggleItems as selected and redraws the whole list.
 */
package com.live.chat.fragment

import androidx.recyclerview.widget.RecyclerView

class SnapScrollListener(val snapHelper: androidx.recyclerview.widget.SnapHelper, val owner: VIPFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
        if (state == 0) {
            val view = snapHelper.findSnapView(recyclerView.layoutManager)
            if (view != null) {
                // Without a layout manager the position falls back to 0, so the first toggle item
                // becomes the selected one.
                val position = if (recyclerView.layoutManager != null) recyclerView.layoutManager!!.getPosition(view) else 0
                owner.pendingCount = position
                val items = owner.toggleItems
                var index = 0
                while (index < items.size) {
                    items[index].selected = (index == position)
                    index++
                }
                (owner.binding!!.recycler as RecyclerView).adapter?.notifyDataSetChanged()
            }
        }
    }
}
