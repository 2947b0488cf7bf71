/*
 * Dispatches a row click from one of several list adapters. The listener is built with an adapter,
 * the clicked row's position and an action code. onClick casts the adapter to the type that code
 * selects and calls that adapter's click callback with the position. Codes 0 to 4 each pick one
 * adapter type, and any other code is treated as a GoodsAdapter. The code passed in must therefore
 * match the adapter's real type, or the cast throws ClassCastException.
 */
package com.live.chat.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import nodes.ListNode
import nodes.TreeNode2
import java.util.LinkedList
import com.live.chat.fragment.DirectoryFragment.ItemAdapter
import com.live.chat.fragment.LiveRoomFragment2.RoomAdapter
import com.live.chat.fragment.ChatFragment.AvatarAdapter2
import com.live.chat.fragment.ListFragment.TabAdapter
import com.live.chat.fragment.VIPFragment.TitleAdapter
import com.live.chat.fragment.WalletDialogFragment.GoodsAdapter

/**
 * position is captured when the listener is made, so a listener kept on a reused view reports that
 * stored position, not the row's current one.
 */
class ActionClickListener(
    private val target: RecyclerView.Adapter<*>,
    private val position: Int,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Each branch uses a hard cast rather than a type check, so a mismatched adapter fails at
        // click time rather than being skipped.
        when (action) {
            0 -> {
                val item = target as ItemAdapter
                // ItemAdapter's callback takes two arguments; this path always passes 1 first,
                // ahead of the position.
                item.itemClickListener.invoke(1, position)
            }

            1 -> {
                val item = target as RoomAdapter
                var prev = ListNode(0)
                try {
                    var node = prev.next
                    while (node != null) {
                        if (prev.value != node.value) {
                            prev = prev.next
                            prev.value = node.value
                        }
                        node = node.next
                    }
                    prev.next = null
                } catch (e: Exception) {
                }
                // RoomAdapter's onPick gets 0 as its first argument and the position second, the
                // reverse pattern of branch 0's fixed value.
                item.onPick.invoke(0, position)
            }

            2 -> {
                val item = target as AvatarAdapter2
                // Here the callback runs first in the branch, while in branches 1, 3 and 4 it is
                // the last call made.
                item.onItemClick.invoke(position)
                try {
                    val levels = ArrayList<List<Int>>()
                    val queue = LinkedList<TreeNode2>()
                    while (!queue.isEmpty()) {
                        val level = ArrayList<Int>()
                        var size = queue.size
                        while (size-- > 0) {
                            val node: TreeNode2 = queue.poll()
                            level.add(node.value)
                        }
                        levels.add(level)
                    }
                } catch (e: Exception) {
                }
            }

            3 -> {
                val item = target as TabAdapter
                var prev = ListNode(0)
                try {
                    var node = prev.next
                    while (node != null) {
                        if (prev.value != node.value) {
                            prev = prev.next
                            prev.value = node.value
                        }
                        node = node.next
                    }
                    prev.next = null
                } catch (e: Exception) {
                }
                item.onItemClick.invoke(position)
            }

            4 -> {
                val item = target as TitleAdapter
                var prev = ListNode(0)
                try {
                    var node = prev.next
                    while (node != null) {
                        if (prev.value != node.value) {
                            prev = prev.next
                            prev.value = node.value
                        }
                        node = node.next
                    }
                    prev.next = null
                } catch (e: Exception) {
                }
                item.onItemClick.invoke(position)
            }

            else -> {
                // Fallback for every code not listed above, including negative values and values
                // above 4.
                val item = target as GoodsAdapter
                item.onItemClick.invoke(position)
            }
        }
    }
}
