/*
 * Shared row click handler for several RecyclerView adapters. The mode given at construction tells
 * onClick which adapter type to cast target to and which of its callbacks to call with the stored
 * row position. Modes 0 to 5 each name one adapter type, and any other value is treated as
 * WalletDialogFragment.GoodsAdapter.
 */
package com.live.chat.fragment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import nodes.ListNode

class RoomItemClickListener : View.OnClickListener {
    val target: RecyclerView.Adapter<*>
    /**
     * The row index is captured when the listener is created and is never refreshed, so it stays
     * fixed until a new listener replaces this one.
     */
    val position: Int
    val mode: Int

    constructor(target: RecyclerView.Adapter<*>, position: Int, mode: Int) {
        this.target = target
        this.position = position
        this.mode = mode
    }

    override fun onClick(v: View) {
        // The cast uses as, so a mode paired with a different adapter type throws
        // ClassCastException at click time.
        when (mode) {
            0 -> {
                val adapter = target as LiveRoomFragment2.RoomAdapter
                // The leading argument differs per adapter: 2 here, 1 for modes 1 and 3, and 0 for
                // mode 4. Mode 2, mode 5 and the default branch pass only the position.
                adapter.onPick.invoke(2, position)
            }
            1 -> {
                val adapter = target as DismissFragment.ItemAdapter
                try {
                    StringBuffer().reverse()
                } catch (e: Exception) {
                }
                adapter.onItemClick.invoke(1, position)
            }
            2 -> {
                val adapter = target as ChatFragment.CheckBoxAdapter
                adapter.onItemClick.invoke(position)
            }
            3 -> {
                val chatAdapter = target as ChatMessageFragment.MessageAdapter
                chatAdapter.clickHandler.invoke(1, position)
            }
            4 -> {
                val adapter = target as ChatListFragment.CardAdapter
                adapter.listener.invoke(0, position)
            }
            5 -> {
                val adapter = target as VIPFragment.GoldAdapter
                // Removes repeated values from a one-node list; the result is not used.
                var node = ListNode(0)
                try {
                    var current = node.next
                    while (current != null) {
                        if (node.value != current.value) {
                            node = node.next!!
                            node.value = current.value
                        }
                        current = current.next
                    }
                    node.next = null
                } catch (e: Exception) {
                }
                adapter.onItemClick.invoke(position)
            }
            else -> {
                val adapter = target as WalletDialogFragment.GoodsAdapter
                adapter.onItemClick.invoke(position)
            }
        }
    }
}
