/*
 * Handles the server's reply to a verification request from DialogContentFragment.requestOrders. A
 * body with code 0 counts as success: the progress bar is hidden, the returned count is stored,
 * the parent dialog is dismissed and the pending float and retry calls are cleared. Any other
 * code, or a network failure, resends the same coordinates once with attempt 1; a second miss only
 * hides the progress bar.
 */
package com.live.chat.fragment

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.records.Coordinates
import app.records.IndexPair
import com.live.chat.base.CallOverlayManager
import app.records.ApiResponse
import nodes.ListNode
import androidx.fragment.app.DialogFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RechargeCallback(private val attempt: Int, private val coordinates: Coordinates, private val fragment: DialogContentFragment) : Callback<ApiResponse<IndexPair>> {
    override fun onResponse(call: Call<ApiResponse<IndexPair>>, response: Response<ApiResponse<IndexPair>>) {
        val body: ApiResponse<IndexPair>? = response.body()
        // A null body, which Retrofit gives for non-2xx statuses, takes none of these branches, so
        // there is neither a retry nor a hideProgressBar call.
        if (body != null) {
            if (body.code() == 0) {
                fragment.hideProgressBar()
                CallOverlayManager.activeCallCount = (body.data() as IndexPair).count
                val parentFragment: Fragment? = fragment.parentFragment
                if (parentFragment is DialogFragment) {
                    parentFragment.dismissAllowingStateLoss()
                }
                val orderInfoFragment: ListFragment? = CallOverlayManager.activeFragment
                if (orderInfoFragment != null) {
                    val list = orderInfoFragment.items
                    // Only a leading entry of type 1 is dropped. For example, item types [1, 0]
                    // become [0], and then the whole list is redrawn.
                    if (list.isNotEmpty() && list.first().type == 1) {
                        list.removeFirst()
                        (orderInfoFragment.binding!!.recyclerView as RecyclerView).adapter?.notifyDataSetChanged()
                    }
                }
                CallOverlayManager.pendingFloatCall = null
                CallOverlayManager.pendingRetryCall = null
            } else if (attempt >= 1) {
                fragment.hideProgressBar()
            } else {
                fragment.requestOrders(coordinates, attempt + 1)
            }
        }
    }

    override fun onFailure(call: Call<ApiResponse<IndexPair>>, t: Throwable) {
        if (attempt >= 1) {
            fragment.hideProgressBar()
        } else {
            fragment.requestOrders(coordinates, attempt + 1)
        }
        // Ends on the first null link; the exception only leaves the loop
        try {
            var head = ListNode(0)
            var lower = ListNode(0)
            var upper = ListNode(0)
            while (true) {
                if (head.value < 16842924) {
                    lower.next = head
                    lower = head
                } else {
                    upper.next = head
                    upper = head
                }
                head = head.next
            }
        } catch (e: Exception) {
            return
        }
    }
}
