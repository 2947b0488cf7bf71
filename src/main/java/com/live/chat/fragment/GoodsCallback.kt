/*
 * Handles the Retrofit response carrying order info for the list screen. On a body with code 0, it
 * stores the country code and the order data in CallOverlayManager, then scans the goods list.
 * Each section of type 3 calls showCallDialog and makes sure the owner's item list starts with a
 * single header row of itemType 1, refreshing the list adapter when it adds one. A null body
 * returns early, and any exception during handling is printed rather than rethrown.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.R
import com.live.chat.base.CallOverlayManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.OrderInfo
import app.records.ApiResponse
import app.records.ListBean
import nodes.ListNode

class GoodsCallback(
    private val application: Application,
    private val resources: Resources,
    private val owner: ListFragment
) : Callback<ApiResponse<OrderInfo>> {
    override fun onFailure(call: Call<ApiResponse<OrderInfo>>, t: Throwable) {
        try {
            var head = ListNode(0)
            var prev: ListNode? = null
            while (true) {
                val next: ListNode = head.next
                head.next = prev
                prev = head
                head = next
            }
        } catch (e: Exception) {
            return
        }
    }

    override fun onResponse(
        call: Call<ApiResponse<OrderInfo>>,
        response: Response<ApiResponse<OrderInfo>>
    ) {
        try {
            // Retrofit gives a null body for an unsuccessful HTTP status, so such responses end
            // here with no state changed.
            val result = response.body() ?: return
            // Any non-zero code is ignored entirely, leaving CallOverlayManager and the list as
            // they were.
            if (result.code == 0) {
                CallOverlayManager.setRegion(result.data.countryCode)
                CallOverlayManager.pendingInvite = result.data
                val recyclerView = RecyclerView(application)
                val rtlLp = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                recyclerView.id = R.id.list3
                rtlLp.addRule(RelativeLayout.BELOW, R.id.list2)
                val topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    30.0f,
                    resources.displayMetrics
                ).toInt()
                rtlLp.topMargin = topMargin
                recyclerView.layoutParams = rtlLp
                for (section in result.data.goodsList) {
                    // showCallDialog is called once per type-3 section, while the check below
                    // keeps the list to one header however many such sections arrive.
                    if (section.type == 3) {
                        CallOverlayManager.showCallDialog()
                        // hasOffers guards the currentList[0] read: on an empty list the ||
                        // short-circuits, so index 0 is read only when an element exists. An empty
                        // list gets a header; a list whose first item already has itemType 1 gets
                        // nothing.
                        val hasOffers = !owner.items.isEmpty()
                        val currentList = owner.items
                        // insert the header row only once
                        if (!hasOffers || currentList[0].itemType != 1) {
                            val divider = ListBean()
                            divider.itemType = 1
                            // Inserting at index 0 shifts every existing row down by one, so the
                            // full notifyDataSetChanged redraw follows; binding!! requires the
                            // owner's view to exist.
                            currentList.add(0, divider)
                            (owner.binding!!.list as RecyclerView).adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions, including a missing binding, are logged and swallowed, so a partial
            // update may remain.
            e.printStackTrace()
        }
    }

}
