/*
 * Applies a flag set from the server to the call overlay state. On code 0 with data and the flag
 * on, it may update the call interval. It dispatches a pending call if the last request is still
 * inside that interval, and asks the activity for category 1 unless a retry call is pending.
 */
package com.live.chat

import android.widget.FrameLayout
import android.widget.ImageView
import com.live.chat.R
import com.live.chat.base.CallOverlayManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse
import app.records.FlagSet

class AdConfigCallback(val activity: MainActivity) : Callback<ApiResponse<FlagSet>> {
    override fun onResponse(
        call: Call<ApiResponse<FlagSet>>,
        response: Response<ApiResponse<FlagSet>>
    ) {
        val body = response.body()
        if (body != null) {
            if (body.code == 0) {
                val data = body.data
                if (data != null) {
                    val interval = data.trilogyCount
                    // A zero or negative trilogyCount, or a cleared flag, keeps the previous
                    // interval.
                    if (interval > 0 && data.updatingFlag) {
                        CallOverlayManager.callIntervalSeconds = interval
                    }
                    val enable = data.updatingFlag
                    if (enable) {
                        val passed = System.currentTimeMillis() - CallOverlayManager.lastRequestTime
                        val windowMs = CallOverlayManager.callIntervalSeconds * 1000
                        // For example, an interval of 30 gives a 30000 ms window: 12000 ms since
                        // lastRequestTime dispatches, but 45000 ms does not. A float call that is
                        // already pending also blocks the dispatch.
                        if (passed <= windowMs && CallOverlayManager.pendingFloatCall == null) {
                            CallOverlayManager.dispatchPendingCall()
                        }
                        if (CallOverlayManager.pendingRetryCall == null) {
                            activity.requestCategory(1)
                        }
                    }
                }
            }
        }
    }

    override fun onFailure(call: Call<ApiResponse<FlagSet>>, t: Throwable) {
        val context = CustomApp.sInstance
        context.resources
        val view = ImageView(context)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        view.id = R.id.iv2
        view.layoutParams = params
    }
}
