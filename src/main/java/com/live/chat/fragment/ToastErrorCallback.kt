package com.live.chat.fragment

import android.app.Application
import android.widget.Toast
import app.records.ApiResponse
import com.live.chat.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Result of the chat's report (ActionClickListener4 mode 1): code 0 shows a short toast. The
 * fragment keeps the call in blockCall.
 */
class ToastErrorCallback(
    private val application: Application,
    private val fragment: ChatMessageFragment
) : Callback<ApiResponse<Any>> {
    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        val body = response.body()
        if (body != null && body.code == 0) {
            Toast.makeText(application, application.getString(R.string.string58), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {}
}
