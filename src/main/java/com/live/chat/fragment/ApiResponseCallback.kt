/*
 * Retrofit callback that acts only when the server returns a body with code 0 and this callback
 * was built with action 1. In that case it shows a short toast, stores value in
 * CallOverlayManager.blockedUserId and finishes the owner fragment's activity. On a network
 * failure the screen and that field stay as they are, because onFailure catches every exception
 * and shows nothing.
 */
package com.live.chat.fragment

import android.widget.Toast

import nodes.TreeNode2

import com.live.chat.R
import com.live.chat.base.CallOverlayManager

import java.util.ArrayList
import java.util.LinkedList

import app.records.ApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiResponseCallback(
    val action: Int,
    val owner: ChatFragment,
    val value: String
) : Callback<ApiResponse<Any>> {

    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
        try {
            // Bottom-up level-order walk of a single node; the result is not used.
            val result = ArrayList<List<Int>>()
            val tree = TreeNode2()
            val queue = LinkedList<TreeNode2>()
            queue.add(tree)
            while (!queue.isEmpty()) {
                val level = ArrayList<Int>()
                val levelSize = queue.size
                for (i in 0 until levelSize) {
                    val node = queue.remove()
                    level.add(node.value)
                }
                result.add(0, level)
            }
        } catch (e: Exception) {
        }
    }

    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        val body = response.body()
        // All three conditions must hold. A missing body (Retrofit returns null for a non-2xx
        // status), a non-zero code or any action other than 1 skips the toast, the store and the
        // finish.
        val isSuccess = body != null && body.code == 0 && action == 1
        if (isSuccess) {
            // requireContext and requireActivity throw IllegalStateException if the fragment is
            // detached when the response arrives.
            Toast.makeText(owner.requireContext(), owner.getString(R.string.string155), Toast.LENGTH_SHORT).show()
            // Stored before the activity closes, so the blocked user's id stays in
            // CallOverlayManager after finish.
            CallOverlayManager.blockedUserId = value
            owner.requireActivity().finish()
        }
    }
}
