/*
 * Acts only when a scroll settles to SCROLL_STATE_IDLE. The snapped view's adapter position picks
 * the Order from fragment.items. The current player is released before the item's video channel is
 * joined inside that view's containers, then paging is checked. Flings that never reach idle
 * trigger nothing.
 */
package com.live.chat.fragment

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.R
import com.live.chat.base.CallOverlayManager
import app.records.Order

/**
 * When scrolling stops, switches playback to the snapped item and loads the
 * next page once the end of the list is near.
 */
class ScrollLoadListener2(val fragment: LiveRoomFragment2) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val snappedView =
                fragment.snapHelper.findSnapView(recyclerView.getLayoutManager())
            if (snappedView != null) {
                // Without a layout manager the position falls back to 0, so the first item is
                // played.
                val position =
                    (if (recyclerView.getLayoutManager() != null)
                        recyclerView.getLayoutManager()!!.getPosition(snappedView)
                    else
                        0)

                val items = fragment.items
                // The layout position indexes items directly, so items must stay in the same order
                // as the adapter.
                val item: Order = items[position]
                // Released before joining so two players are never active at once.
                fragment.releaseCurrentPlayer()

                val token: String? = CallOverlayManager.cachedOrderId

                fragment.joinVideoChannel(
                    token, item.aid, CallOverlayManager.createLabelView(), snappedView.findViewById<FrameLayout>(
                        R.id.fl3),
                    snappedView.findViewById<ViewGroup>(R.id.card1)
                )
                // Fewer than 10 items left: fetch the next page
                if (items.size - position < 10  && fragment.pageCount > 0) {
                    // Example: with 30 items and position 22, 8 remain, so the page numbered
                    // pageCount is fetched. A pageCount of 0 or less stops further loading.
                    fragment.fetchPage(fragment.pageCount)
                }
            }
        }
    }

}
