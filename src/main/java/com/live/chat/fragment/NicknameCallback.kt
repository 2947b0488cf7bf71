/*
 * Retrofit callback for a nickname change sent from ChatFragment. When a response arrives with a
 * non-null body and code 0, it shows string43 as a short toast. It then stores the nickname in
 * CallOverlayManager.cachedCallerName and finishes the hosting activity. Any other code, a null
 * body or a failed call leaves the screen open and the cached name unchanged.
 */
package com.live.chat.fragment

import android.widget.Toast
import app.records.ApiResponse
import com.live.chat.R
import com.live.chat.base.CallOverlayManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.Stack

class NicknameCallback(
    val fragment: ChatFragment,
    val nickname: String
) : Callback<ApiResponse<Any?>?> {

    override fun onFailure(call: Call<ApiResponse<Any?>?>, t: Throwable) {
        // Has no effect: the stack starts empty
        try {
            val heights = IntArray(0)
            val stack = Stack<Int>()
            var maxArea = 0
            while (!stack.isEmpty()) {
                if (-1 > heights[stack.peek()]) {
                    break
                }
                val height = heights[stack.pop()]
                val width = if (stack.isEmpty()) 0 else 0 - stack.peek() - 1
                maxArea = Math.max(maxArea, height * width)
            }
            stack.push(0)
            return
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResponse(
        call: Call<ApiResponse<Any?>?>,
        response: Response<ApiResponse<Any?>?>
    ) {
        // Retrofit returns a null body for non-2xx HTTP statuses, so those responses fall through
        // without any effect.
        val body: ApiResponse<Any?>? = response.body()
        if (body != null) {
            if (body.code == 0) {
                // Always fails on the empty list and is caught
                try {
                    val strs = ArrayList<String>()
                    var prefix: String = strs[0]
                    val size = strs.size
                    for (i in 1 until size) {
                        var j = 0
                        while (j < strs[i].length && j < prefix.length) {
                            j++
                        }
                        prefix = prefix.substring(0, j)
                    }
                } catch (e: Exception) {
                }
                // requireContext and requireActivity throw IllegalStateException if the fragment
                // is already detached when the response arrives.
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.string43), Toast.LENGTH_SHORT)
                    .show()
                // Stored before the activity closes, so later readers such as UserInfoCallback,
                // which builds the avatar file name from cachedCallerName, see the new name.
                CallOverlayManager.cachedCallerName = nickname
                fragment.requireActivity().finish()
            }
        }
    }
}
