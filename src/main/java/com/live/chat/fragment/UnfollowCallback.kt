package com.live.chat.fragment

import android.widget.Toast
import app.records.ApiResponse
import com.live.chat.CustomApp
import com.live.chat.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The answer to the report of the user uid from the host page: a toast once the server has it. */
class UnfollowCallback(private val fragment: ChatFragment, private val uid: String) : Callback<ApiResponse<Any>> {
    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        val body = response.body()
        val context = fragment.context
        if (body != null && body.code == 0 && context != null) {
            Toast.makeText(context, CustomApp.getInstance().getString(R.string.string44), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {}
}
