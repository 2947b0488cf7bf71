/*
 * Acts as a Retrofit callback for ApiResponse<Any> that reads neither the response nor the error
 * and only builds a layout. On success it builds a full-width vertical LinearLayout with
 * background bg_42, placed below tv1. On failure it builds a bold white TextView with id tv2. Both
 * paths convert their margins from dp to pixels through the passed Resources and use
 * RelativeLayout.LayoutParams, so the margins and rules take effect only inside a RelativeLayout
 * parent.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse

/**
 * 请求回调
 *
 * 两个回调都只创建并配置一个视图，该视图不会被添加到界面中。
 */
class FallbackViewCallback(
    private val application: Application,
    private val resources: Resources
) : Callback<ApiResponse<Any>> {

    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        val container = LinearLayout(application)

        // 创建布局参数
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.BELOW, R.id.tv1)
            // applyDimension turns dp into pixels using the screen density, and toInt truncates
            // the result; at density 2.75, 15dp gives 41.25 and becomes 41 px.
            leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()
            topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21f, resources.displayMetrics).toInt()
            rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()
            bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()
        }

        // 设置属性
        container.apply {
            setBackgroundResource(R.drawable.bg_42)
            orientation = LinearLayout.VERTICAL
            layoutParams = params
        }
    }

    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
        val textView = TextView(application)

        // 创建布局参数
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT,
        ).apply {
            // The id is set on the TextView, not on the parameters, so placing it inside this
            // apply block does not change the result.
            textView.id = R.id.tv2
            leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, resources.displayMetrics).toInt()
            topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
        }

        // 设置属性
        textView.apply {
            setTextColor(Color.parseColor("#FFFFFF"))
            typeface = Typeface.DEFAULT_BOLD
            layoutParams = params
        }
    }
}
