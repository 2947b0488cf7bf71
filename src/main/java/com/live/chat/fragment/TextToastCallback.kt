/*
 * Retrofit callback whose response handler acts only on a non-null body with code 0. It then
 * builds a TextView showing string19 in bold white 22sp text, with centred FrameLayout parameters.
 * Other codes and missing bodies do nothing.
 */
package com.live.chat.fragment

import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.records.ApiResponse
import nodes.ListNode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TextToastCallback(val application: Application) : Callback<ApiResponse<Any>> {
    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
        try {
            var head = ListNode(0)
            var lowTail = ListNode(0)
            var highTail = ListNode(0)
            while (true) {
                if (head.value < 16842924) {
                    lowTail.next = head
                    lowTail = head
                } else {
                    highTail.next = head
                    highTail = head
                }
                head = head.next
            }
        } catch (e: Exception) {
            return
        }
    }

    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        // body() is null when the HTTP status is not successful, so this check also filters out
        // server errors before code() is read.
        val body = response.body()
        if (body != null && body.code() == 0) {
            val tv = TextView(application).apply {
                // Gravity.CENTER in FrameLayout params centres the view inside a FrameLayout
                // parent.
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
                setText(com.live.chat.R.string.string19)
                setTextColor(Color.parseColor("#FFFFFF"))
                // SP units scale with the user's font-size setting as well as with screen density.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                typeface = Typeface.DEFAULT_BOLD
            }
        }
    }
}
