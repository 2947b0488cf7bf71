/*
 * Fills the grid dialog's item list from an invoice reply and shows its count. With code 0 it
 * replaces owner.items with one FastNumItem per invoice item, refreshes the grid, and writes
 * invoice.count to both the count text and CallOverlayManager.activeCallCount.
 */
package com.live.chat.fragment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse
import app.records.FastNumItem
import app.records.Invoice
import com.live.chat.base.CallOverlayManager

class ListResponseCallback(val owner: GridDialogFragment) : Callback<ApiResponse<Invoice>> {
    override fun onResponse(call: Call<ApiResponse<Invoice>>, response: Response<ApiResponse<Invoice>>) {
        val body = response.body()
        if (body?.code == 0) {
            owner.items.clear()
            val invoice = body.data
            invoice.items?.let {
                for (playlistItem in it) {
                    val fastNumItem = FastNumItem()
                    fastNumItem.item = playlistItem
                    owner.items.add(fastNumItem)
                }
            }
            owner.binding.rvItems.adapter?.notifyDataSetChanged()
            // The shown count is invoice.count, not the number of items, so the two can differ.
            owner.binding.tvCount.text = invoice.count.toString()
            CallOverlayManager.activeCallCount = invoice.count
        }
    }

    /**
     * On failure, items and count keep their previous values.
     */
    override fun onFailure(call: Call<ApiResponse<Invoice>>, t: Throwable) {
    }
}
