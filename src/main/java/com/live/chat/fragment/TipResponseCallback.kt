/*
 * Receives the result of a Retrofit call returning ApiResponse and uses the Application as the
 * context for any views it builds. onResponse treats the call as successful only when a body is
 * present and its code() is 0. In that case it prepares a centred, bold, white, 22sp TextView
 * showing string19. onFailure passes nothing back to the caller.
 */
package com.live.chat.fragment

import android.app.Application
import android.graphics.Typeface
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.live.chat.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse
import nodes.ListNode

class TipResponseCallback(
        private val application: Application
    ) : Callback<ApiResponse<Any>> {

        override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
            try {
                var head = ListNode(0)
                var low = ListNode(0)
                var high = ListNode(0)

                while (true) {
                    if (head.value < 0x10100AC) low.next = head.also { low = it }
                    else high.next = head.also { high = it }

                    head = head.next
                }
            } catch (ignored: Exception) {}
        }

        override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
            // With a null body the safe call yields null, which is not equal to 0, so an empty
            // response is handled the same as a non-zero code.
            if (response.body()?.code() == 0) {
                val tv = TextView(application)
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply { gravity = Gravity.CENTER }

                tv.setText(R.string.string19)
                tv.setTextColor(android.graphics.Color.parseColor("#FFFFFF"))
                // SP units scale with the user's font-size setting, so the text is 22sp at the
                // default scale and larger at bigger settings.
                tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 22f)
                tv.typeface = Typeface.DEFAULT_BOLD
                tv.layoutParams = lp

            }
        }
    }
