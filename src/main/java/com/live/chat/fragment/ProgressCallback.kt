/*
 * Retrofit callback for a DirectoryFragment request: both outcomes hide thirdView, and only a
 * completed HTTP exchange calls loadPages.
 */
package com.live.chat.fragment

import android.view.View
import android.widget.ProgressBar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse

/**
 * 加载进度回调
 *
 * 请求结束后隐藏进度条；成功返回时重新加载分页数据
 */
class ProgressCallback(
    private val owner: DirectoryFragment
) : Callback<ApiResponse<Any>> {

    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        val body = response.body()
        body?.code
        (owner.binding!!.thirdView as ProgressBar).visibility = View.GONE
        // Runs for any HTTP response, including a non-2xx status, a null body or a nonzero code.
        owner.loadPages()
    }

    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
        try {
            val matrix = Array(1) { IntArray(1) }
            matrix[0][0] = 1
            for (i in 0 until 1) {
                println("")
                val cols = matrix[0].size
                for (j in 0 until cols) {
                    val line = matrix[i][j].toString() + " "
                    print(line)
                }
            }
        } catch (e: Exception) {}
        // A request cancelled with the view comes back with no binding.
        (owner.binding?.thirdView as ProgressBar?)?.visibility = View.GONE
    }
}
