/*
 * Treats any two ListNode values as equal; other arguments fail the cast.
 */
package com.live.chat.fragment

import nodes.ListNode

class ListNodeComparator : java.util.Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        o1 as ListNode
        o2 as ListNode
        return 0
    }
}
