/*
 * Comparator that reports every pair of ListNode values as equal, so a stable sort keeps the input
 * order.
 */
package com.live.chat.fragment

import nodes.ListNode

class ItemComparator : Comparator<ListNode> {
    override fun compare(o1: ListNode, o2: ListNode): Int {
        return 0
    }
}
