/*
 * Handles a click on a chat list entry by opening a screen through FgActivity.start. The entry at
 * index in the fragment's feedItems is cast to FeedItem. Type 1 opens screen 112 with an empty
 * bundle, and other types open screen 110 with the summary's fields.
 */
package com.live.chat.fragment

import android.os.Bundle
import com.live.chat.base.FgActivity
import app.records.FeedItem
import java.util.Stack

class ItemClickLambda(private val fragment: ChatListFragment) : (Int, Int) -> Unit {
    /**
     * index must be within feedItems and the entry must be a FeedItem, or the cast throws.
     */
    override fun invoke(clickType: Int, index: Int) {
        val item = fragment.feedItems[index]
        val feedItem2 = item as FeedItem
        if (feedItem2.type == 1) {
            val layoutId2 = Bundle()
            FgActivity.start(fragment.requireContext(), 112, layoutId2)
        } else {
            val requestUrl = feedItem2.summary
            // Only a non-null summary with clickType 0 opens a screen, and the aid is stored in
            // pendingUrl before starting it; any other clickType does nothing.
            if (requestUrl != null && clickType == 0) {
                fragment.pendingUrl = requestUrl.aid
                val layoutId3 = Bundle()
                layoutId3.putString("id", requestUrl.aid)
                layoutId3.putString("ionwdivn", requestUrl.firstText)
                layoutId3.putString("moivnis", requestUrl.secondText)
                FgActivity.start(fragment.requireContext(), 110, layoutId3)
                try {
                    val heights = IntArray(0)
                    val stack = Stack<Int>()
                    var maxArea = 0
                    while (!stack.isEmpty()) {
                        if (-1 > heights[stack.peek()]) {
                            break
                        }
                        val height = heights[stack.pop()]
                        val width = if (stack.isEmpty()) {
                            0
                        } else {
                            0 - stack.peek() - 1
                        }
                        maxArea = Math.max(maxArea, height * width)
                    }
                    stack.push(0)
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
