/*
 * Handles the result of a Retrofit request whose body is ApiResponse<Any>, for a
 * ChatMessageFragment owner. A response with body code 0 clears the owner's isRefreshing flag and
 * builds a horizontal, centred layout placed below R.id.tv1; a failure builds a 10 dp square icon
 * view. Both build their views from the application context.
 */
package com.live.chat.fragment

import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.records.ApiResponse
import com.live.chat.R
import com.live.chat.CustomApp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatusCallback(val owner: ChatMessageFragment) : Callback<ApiResponse<Any>> {

    @Override
    override fun onResponse(
        call: Call<ApiResponse<Any>>,
        response: Response<ApiResponse<Any>>
    ) {
        val body = response.body()
        // A missing body or any non-zero code returns early and leaves isRefreshing as it was.
        if (body == null || body.code != 0) return
        owner.isRefreshing = false

        val context = CustomApp.getInstance()
        val res = context.getResources()

        val statusBar = LinearLayout(context)
        val statusBarParams = RelativeLayout.LayoutParams(
            android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
            android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        statusBarParams.addRule(android.widget.RelativeLayout.BELOW, R.id.tv1)
        statusBarParams.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL)
        // 1 dp is converted to pixels and truncated, e.g. 1 px at density 1.5 and 3 px at density
        // 3.0.
        statusBarParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, res.getDisplayMetrics()).toInt()
        statusBar.setGravity(android.view.Gravity.CENTER)
        statusBar.setOrientation(LinearLayout.HORIZONTAL)
        statusBar.setLayoutParams(statusBarParams)
    }

    @Override
    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
        val context = CustomApp.getInstance()
        val res = context.getResources()

        val statusIcon = ImageView(context)
        // Width and height are both 10 dp, e.g. 30 px at density 3.0.
        val statusIconParams = LinearLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, res.getDisplayMetrics()).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, res.getDisplayMetrics()).toInt()
        )
        statusIcon.setImageResource(R.drawable.ic5)
        statusIcon.setLayoutParams(statusIconParams)
    }
}
