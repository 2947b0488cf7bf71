/*
 * Handles a response for DismissFragment: a body whose code is 0 resets the fragment to page 1 and
 * reloads it. A null body, any other code, or a network failure leaves the fragment's paging
 * untouched. Both callbacks also run a local node routine inside a try block, and any exception it
 * throws is caught.
 */
package com.live.chat.fragment

import app.records.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import nodes.ListNode
import nodes.TreeNode2
import java.util.Stack

internal class ResponseCallback3(private val owner: DismissFragment) : Callback<ApiResponse<Any>> {
    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        val resp = response.body()
        // Retrofit gives a null body for non-2xx responses, so those fail this check just like a
        // nonzero code.
        if (resp != null && resp.code() == 0) {
            // page is set before loadPage(1) so the fragment's counter matches the page being
            // loaded.
            owner.page = 1
            owner.loadPage(1)
            try {
                // Level-by-level walk of a single node using two swapped stacks
                val root = TreeNode2()
                val levels = ArrayList<List<Int>>()
                var current = Stack<TreeNode2>()
                var next = Stack<TreeNode2>()
                current.push(root)
                // Trace: the pass pops the root's value into one level, then the swap makes
                // current the empty next stack, so the outer loop ends after a single level.
                while (!current.isEmpty()) {
                    val level = ArrayList<Int>()
                    while (!current.isEmpty()) {
                        level.add(current.pop().value)
                    }
                    levels.add(level)
                    val swap = next
                    next = current
                    current = swap
                }
            } catch (e: Exception) {

            }
        }
    }

    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
        try {
            // Partitions a node chain around a threshold; stops when the chain runs out
            var head = ListNode(0)
            var smallTail = ListNode(0)
            var largeTail = ListNode(0)
            while (true) {
                if (head.value < 16842924) {
                    smallTail.next = head
                    smallTail = head
                } else {
                    largeTail.next = head
                    largeTail = head
                }
                // The loop has no exit condition; it ends only when something inside it throws,
                // and the catch turns that into a plain return.
                head = head.next
            }
        } catch (e: Exception) {
            return
        }
    }
}
