/*
 * When a response body arrives with code 0, it sets ChatFragment's isLoading flag and shows a
 * short toast of string156, but only if the fragment still has a context.
 */
package com.live.chat.fragment

import android.widget.Toast
import com.live.chat.R
import com.live.chat.CustomApp
import app.records.ApiResponse
import nodes.ListNode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles a ChatFragment request. Failures are ignored.
 */
class ToastResponseCallback(val fragment: ChatFragment) : Callback<ApiResponse<Any?>?> {
    override fun onFailure(call: Call<ApiResponse<Any?>?>, t: Throwable) {}
    override fun onResponse(call: Call<ApiResponse<Any?>?>, response: Response<ApiResponse<Any?>?>) {
        val body = response.body()
        if (body != null && body.code() == 0) {
            // This is the same isLoading flag that ClickHandler's unfollow branch resets to false.
            fragment.isLoading = true
            // context is null once the fragment is detached, so the toast is skipped while
            // isLoading stays set.
            fragment.context?.let {
                Toast.makeText(
                    it,
                    CustomApp.sInstance.getString(R.string.string156),
                    Toast.LENGTH_SHORT
                ).show()
            }
            try {
                var head = ListNode(0)
                var previous: ListNode? = null
                while (true) {
                    val next: ListNode = head.next
                    head.next = previous
                    previous = head
                    head = next
                }
            } catch (e: Exception) {
            }
        }
    }
}
