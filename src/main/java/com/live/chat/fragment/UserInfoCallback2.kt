package com.live.chat.fragment

import android.app.Application
import app.records.ApiResponse
import app.records.Document
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The chat peer's profile: code 0 keeps it in userInfo, which a sent text needs before the peer's
 * call can follow (ChatButtonClickListener2).
 */
class UserInfoCallback2(
    private val application: Application,
    private val fragment: ChatMessageFragment
) : Callback<ApiResponse<Document>> {
    override fun onResponse(call: Call<ApiResponse<Document>>, response: Response<ApiResponse<Document>>) {
        val body = response.body()
        if (body != null && body.code == 0) {
            fragment.userInfo = body.data
            // The call button weighs the balance against the peer's price, as the host page does with retryCount.
            fragment.lastMessageType = body.data.retryCount
        }
    }

    override fun onFailure(call: Call<ApiResponse<Document>>, t: Throwable) {}
}
