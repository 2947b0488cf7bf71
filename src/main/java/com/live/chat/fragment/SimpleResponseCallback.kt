/*
 * Retrofit callback for requests whose ApiResponse payload is untyped. onResponse reads the body,
 * which Retrofit leaves null for unsuccessful HTTP responses. onFailure builds an ImageView from
 * the application instance, and neither path refers to a fragment.
 */
package com.live.chat.fragment

import android.widget.FrameLayout
import android.widget.ImageView
import com.live.chat.R
import com.live.chat.CustomApp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse

class SimpleResponseCallback: Callback<ApiResponse<Any>> {
    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
        val context = CustomApp.getInstance()
        context.resources
        ImageView(context).also {
            it.id = R.id.iv2
            it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onResponse(
        call: Call<ApiResponse<Any>>,
        response: Response<ApiResponse<Any>>
    ) {
        val body: ApiResponse<Any>? = response.body()
    }

}
