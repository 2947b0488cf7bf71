/*
 * Handles a Retrofit reply by changing the given LinearLayout. When the body exists and its code
 * is 0, a new white TextView with id tv2 and wrap-content size is appended to container. onFailure
 * builds a centred white TextView with a top margin.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import app.records.ApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TagAddCallback(
    private val app: Application,
    private val container: LinearLayout,
    private val resources: Resources
) : Callback<ApiResponse<Any>> {

    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        val body = response.body()
        // Each successful reply appends another view, so repeated calls leave several children
        // sharing the id tv2.
        if (body != null && body.code() == 0) {
            val chipView = TextView(app)
            val chipParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Although it sits inside the params' apply block, this sets the id on chipView,
                // not on the params.
                chipView.id = R.id.tv2
            }
            chipView.setTextColor(Color.parseColor("#FFFFFF"))
            chipView.layoutParams = chipParams
            container.addView(chipView)
        }
    }

    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
        val errorView = TextView(app)
        val errorParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            errorView.id = R.id.tv2
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            // 14dp is converted to pixels for the screen density, for example 42 px at density
            // 3.0.
            topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                14f,
                resources.displayMetrics
            ).toInt()
        }
        errorView.setBackgroundResource(R.drawable.bg_41)
        errorView.setTextColor(Color.parseColor("#FFFFFF"))
        errorView.layoutParams = errorParams
    }
}
