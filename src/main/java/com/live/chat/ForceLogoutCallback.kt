/*
 * Sends the user to FgActivity when the server answers with code 103, clearing the cached room ID
 * before the activity starts. Any other code, a missing body and network failures are all ignored.
 */
package com.live.chat

import android.content.Intent
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse

class ForceLogoutCallback(val activity: MainActivity) : Callback<ApiResponse<String>> {
    override fun onResponse(call: Call<ApiResponse<String>>, response: Response<ApiResponse<String>>) {
        val body = response.body()
        if (body != null && body.code == 103) {
            CallOverlayManager.setCachedRoomId("")
            val intent = Intent()
            intent.setClass(activity, FgActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onFailure(call: Call<ApiResponse<String>>, t: Throwable) {
    }
}
