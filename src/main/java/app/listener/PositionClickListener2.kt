/*
 * Forwards a click on a RecyclerView row to its adapter's callback, using the position captured
 * when the listener was built. kind picks the adapter type that holder is cast to, and any kind
 * other than 1 to 7 is treated as PagedListFragment.ItemAdapter. Kinds 2 and 3 pass a leading 0
 * and kind 6 passes 2 to two-argument callbacks; the others pass only the position. Because
 * position is fixed at construction, rows that move after binding keep reporting their old index
 * until a new listener is attached.
 */
package app.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import nodes.ListNode
import com.live.chat.MainActivity
import com.live.chat.fragment.ChatFragment
import com.live.chat.fragment.ListFragment
import com.live.chat.fragment.DismissFragment
import com.live.chat.fragment.GridDialogFragment
import com.live.chat.fragment.ItemComparator
import com.live.chat.fragment.ChatListFragment
import com.live.chat.fragment.PagedListFragment
import com.live.chat.fragment.ChatMessageFragment
import java.util.ArrayList
import java.util.PriorityQueue

/**
 * holder must be the adapter class that matches kind, or onClick throws ClassCastException. The
 * cast is checked on each click, not when the listener is built.
 */
class PositionClickListener2(@JvmField val holder: RecyclerView.Adapter<*>, @JvmField val position: Int, @JvmField val kind: Int) :
    View.OnClickListener {
    /**
     * The clicked view is not used and may be null; only the stored position and kind matter.
     */
    override fun onClick(v: View?) {
        // Passed as the first argument to the two-argument callbacks of kinds 2 and 3.
        val zero = 0
        when (kind) {
            1 -> {
                val tabAdapter = this.holder as MainActivity.IconTabAdapter
                // onSelect receives the stored position unchanged.
                tabAdapter.onSelect.invoke(this.position)
            }
            2 -> {
                val itemAdapter = this.holder as DismissFragment.ItemAdapter
                try {
                    val num = 2L
                    var left = 0L
                    var right = num

                    while (left <= right) {
                        val mid = (left + right) / num
                        val square = mid * mid

                        if (square != num) {
                            if (square < num) {
                                left = mid + 1L
                                continue
                            }
                            right = mid - 1L
                        }
                    }
                    val mid = (left + right) / num
                } catch (ex: Exception) {
                }
                // Called after the try block, which catches its own exceptions, so the callback
                // still fires.
                itemAdapter.onItemClick.invoke(zero, this.position)
            }
            3 -> {
                (this.holder as GridDialogFragment.GridAdapter).onItemClick.invoke(zero, this.position);
            }
            4 -> {
                val itemAdapter = this.holder as ChatFragment.ItemAdapter
                // Here the callback fires before the try block, while kinds 2, 5, 7 and the
                // default branch fire it after theirs. An exception inside the block is printed
                // and not rethrown.
                itemAdapter.onItemClick.invoke(this.position)

                try {

                    val arrayList: ArrayList<ListNode> = ArrayList<ListNode>()
                    val priorityQueue: PriorityQueue<ListNode> =
                        PriorityQueue<ListNode>(arrayList.size, ItemComparator())
                    var tail: ListNode = ListNode(0)
                    for (listNode3 in arrayList) {
                        priorityQueue.add(listNode3)
                    }
                    while (!priorityQueue.isEmpty()) {
                        val listNode4: ListNode = priorityQueue.poll()
                        tail.next = listNode4
                        val listNode5: ListNode? = listNode4.next
                        if (listNode5 != null) {
                            priorityQueue.add(listNode5)
                        }
                        tail = listNode4
                    }
                } catch (ex2: java.lang.Exception) {
                    ex2.printStackTrace()
                }
            }
            5 -> {
                val listAdapter = holder as ListFragment.ListAdapter

                var prev: ListNode = ListNode(0)
                try {
                    var current: ListNode? = prev.next
                    while (current != null) {
                        if (prev.value != current.value) {
                            prev = prev.next!!
                            prev.value = current.value
                        }
                        current = current.next
                    }
                    prev.next = null
                } catch (ex2: java.lang.Exception) {

                }

                listAdapter.onItemClick.invoke(this.position)
            }
            6 -> {
                val messageAdapter = holder as ChatMessageFragment.MessageAdapter
                // The constant 2 goes first and the stored position second.
                messageAdapter.clickHandler.invoke(2, this.position);
            }
            7 -> {
                val tabAdapter = this.holder as ChatListFragment.TabAdapter

                var prev: ListNode = ListNode(0)
                try {
                    var current: ListNode? = prev.next
                    while (current != null) {
                        if (prev.value != current.value) {
                            prev = prev.next!!
                            prev.value = current.value
                        }
                        current = current.next
                    }
                    prev.next = null
                } catch (ex2: java.lang.Exception) {

                }

                // Called after the try block, which swallows any exception, so the listener always
                // receives the position.
                tabAdapter.listener.invoke(this.position)
            }
            else -> {
                val itemAdapter = holder as PagedListFragment.ItemAdapter

                var prev: ListNode = ListNode(0)
                try {
                    var current: ListNode? = prev.next
                    while (current != null) {
                        if (prev.value != current.value) {
                            prev = prev.next!!
                            prev.value = current.value
                        }
                        current = current.next
                    }
                    prev.next = null
                } catch (ex2: java.lang.Exception) {

                }

                // Every unmatched kind ends here, so holder must then be a
                // PagedListFragment.ItemAdapter.
                itemAdapter.onItemClick.invoke(this.position)
            }
        }
    }
}
