/*
 * Handles a row selection: marks only the item at position as selected, copies its text into the
 * shared content holder and redraws the list. It also moves the shared head reference while
 * walking the ListNode chain.
 */
package com.live.chat.fragment

import kotlin.jvm.internal.Ref
import app.records.ChoiceItem2
import nodes.ListNode
import app.bindings.Dialog3Binding

class ItemSelectHandler(
    private val list: List<ChoiceItem2>,
    private val content: Ref.ObjectRef<String>,
    private val head: Ref.ObjectRef<ListNode>,
    private val dialogBinding: Dialog3Binding
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        for (index in list.indices) {
            val currentItem = list[index]
            // All other items are cleared. An out-of-range position clears every item and leaves
            // content unchanged.
            currentItem.selected = index == position
            if (index == position) {
                content.element = currentItem.text
            }

            // Обход падает, если в списке нет цикла; такой сбой игнорируется
            try {
                detectCycle()
            } catch (ignored: Exception) {}
        }

        // Уведомляем адаптер RecyclerView
        dialogBinding.list.adapter?.notifyDataSetChanged()
    }

    private fun detectCycle() {
        // The fast and slow pointers meet inside a cycle; the second loop then advances head until
        // it is the node after slow.
        var fast: ListNode? = head.element.next
        var slow: ListNode = head.element

        while (fast !== slow) {
            fast = fast!!.next.next
            slow = slow.next
        }

        while (head.element !== slow.next) {
            head.element = head.element.next
            slow = slow.next
        }
    }
}
