/*
 * Retrofit callback for turning a live room's microphone on. A body whose code is 0 sets isMicOn
 * on the LiveRoomFragment3 and shows a short toast.
 */
package com.live.chat.fragment

import android.widget.Toast
import app.records.ApiResponse
import com.live.chat.R
import com.live.chat.CustomApp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseCallback2(private val context: LiveRoomFragment3) : Callback<ApiResponse<Any?>?> {
    override fun onResponse(call: Call<ApiResponse<Any?>?>, response: Response<ApiResponse<Any?>?>) {
        val body = response.body()
        // A null body leaves isMicOn unchanged, as does a non-zero code. Retrofit gives a null
        // body for non-2xx responses.
        if (body != null && body.code == 0) {
            context.isMicOn = true
            // getContext is null once the fragment is detached. The toast is then skipped, but
            // isMicOn is still set.
            context.getContext()?.let {
                Toast.makeText(it, CustomApp.getInstance().getString(R.string.string156), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Network or conversion failures are ignored and leave isMicOn unchanged.
     */
    override fun onFailure(call: Call<ApiResponse<Any?>?>, t: Throwable) {
    }
}
