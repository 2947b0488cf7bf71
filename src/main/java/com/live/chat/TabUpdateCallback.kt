/*
 * Puts the server's ticket count on the badge of the tab at index 2 when the response code is 0,
 * then redraws the tabs through runOnUiThread so the update happens on the main thread. Failures
 * leave the badge as it was.
 */
package com.live.chat

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse
import app.records.Ticket

class TabUpdateCallback(val activity: MainActivity) :
    Callback<ApiResponse<Ticket>> {
    override fun onResponse(
        call: Call<ApiResponse<Ticket>>,
        response: Response<ApiResponse<Ticket>>
    ) {
        val body = response.body()
        if (body != null && body.code == 0) {
            activity.tabs[2].badgeCount = body.data.count
            activity.runOnUiThread { activity.updateTabStates() }
        }
    }

    override fun onFailure(
        call: Call<ApiResponse<Ticket>>,
        t: Throwable
    ) {
    }
}
