/*
 * Retrofit callback that sets the chat fragment's isRefreshing to true only when a response body
 * arrives with code 0.
 */
package com.live.chat.fragment

import app.records.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallStatusCallback(
    private val fragment: ChatMessageFragment
) : Callback<ApiResponse<Any>> {

    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        val responseBody = response.body()

        if (responseBody != null && responseBody.code == 0) {
            fragment.isRefreshing = true
        }
    }

    /**
     * Failures are ignored, and isRefreshing keeps its value.
     */
    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
    }
}
