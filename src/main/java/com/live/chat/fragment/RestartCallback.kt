/*
 * Handles the response to a request made from the main screen. On code 0, it clears the cached
 * room id and restarts the app by launching FgActivity in a new task and then ending the process.
 * Otherwise, or on a network failure, it only hides the loading view.
 */
package com.live.chat.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse
import kotlin.system.exitProcess

class RestartCallback(private val fragment: MainFragment) : Callback<ApiResponse<Any>> {
    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
        // Safe calls let this run after the fragment's view is gone, in which case nothing is
        // hidden.
        fragment.binding?.loadingView?.visibility = View.GONE
    }

    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        // A null body, such as one from an error status, compares unequal to 0 and takes the else
        // path.
        if (response.body()?.code == 0) {
            CallOverlayManager.setCachedRoomId("")
            val intent = Intent()
            // The application starts it, so the restart also happens when the screen is already gone.
            intent.setClass(CustomApp.sInstance, FgActivity::class.java)
            // NEW_TASK is required when an activity is started from a non-activity context such as
            // the Application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                TextUtils.getLayoutDirectionFromLocale(CustomApp.sInstance.resources.configuration.locales.get(0))
            } catch (e: Exception) {
            }
            CustomApp.sInstance.startActivity(intent)
            // The process ends right after the start request, so no code after this runs and all
            // in-memory state is dropped.
            exitProcess(0)
        } else {
            fragment.binding?.loadingView?.visibility = View.GONE
        }
    }

}
