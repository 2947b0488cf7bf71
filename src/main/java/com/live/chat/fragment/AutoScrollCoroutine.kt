/*
 * Suspending extension on VIPFragment that waits 3 seconds and then, every 3 seconds, moves the
 * tabs list and the selected toggleItems entry to the next of positions 0 to 4, until its
 * coroutine is cancelled.
 */
package com.live.chat.fragment

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay

suspend fun VIPFragment.autoScroll() {
    delay(3000)
    while (true) {
        pendingCount++
        val next = pendingCount % 5

        // Wrapping back to 0 jumps instantly instead of smooth-scrolling; e.g. pendingCount 10
        // gives next 0.
        if (next == 0) {
            (binding!!.tabs as RecyclerView).scrollToPosition(next)
        } else {
            (binding!!.tabs as RecyclerView).smoothScrollToPosition(next)
        }

        toggleItems.forEachIndexed { index, item ->
            item.selected = (index == next)
        }
        (binding!!.tabItems as RecyclerView).adapter?.notifyDataSetChanged()
        delay(3000)
    }
}
