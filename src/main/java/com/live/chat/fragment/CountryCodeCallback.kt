/*
 * Handles the order-info response for WalletDialogFragment. A body with code 0 is stored as
 * CallOverlayManager's pending invite, its country code is passed to setRegion, and the same data
 * goes to the fragment's showGoods.
 */
package com.live.chat.fragment

import app.records.ApiResponse
import com.live.chat.base.CallOverlayManager
import app.records.OrderInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import nodes.ListNode

class CountryCodeCallback(
    private val fragment: WalletDialogFragment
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

    override fun onResponse(call: Call<ApiResponse<OrderInfo>>, response: Response<ApiResponse<OrderInfo>>) {
        val apiResponse = response.body()
        // A null body or any code other than 0 changes neither the overlay manager nor the
        // fragment.
        if (apiResponse != null && apiResponse.code == 0) {
            val orderInfo = apiResponse.data
            CallOverlayManager.pendingInvite = orderInfo

            // pendingInvite and the region are set before showGoods runs, so both are already
            // updated when the fragment displays the goods.
            val region: String = orderInfo.countryCode
            CallOverlayManager.setRegion(region)

            fragment.showGoods(apiResponse.data)
        }
    }
}
