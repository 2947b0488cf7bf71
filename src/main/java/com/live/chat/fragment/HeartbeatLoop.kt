package com.live.chat.fragment

import app.records.ApiResponse
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import kotlinx.coroutines.delay
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Charges each further minute of the call until the job (fragment.loadJob) is cancelled. */
suspend fun heartbeatLoop(fragment: LiveRoomFragment3) {
    while (true) {
        delay(60_000)
        ApiClient.service.chargeCall(CallOverlayManager.currentPlanName).enqueue(ChargeCallback(fragment))
    }
}

/** Code 0 carries the new coin balance; code 1 means the coins ran out, which ends the call. */
class ChargeCallback(private val fragment: LiveRoomFragment3) : Callback<ApiResponse<Int>> {
    override fun onResponse(call: Call<ApiResponse<Int>>, response: Response<ApiResponse<Int>>) {
        val body = response.body() ?: return
        if (body.code == 0) {
            CallOverlayManager.activeCallCount = body.data
        } else if (body.code == 1 && fragment.view != null) {
            fragment.showRecharge()
        }
    }

    override fun onFailure(call: Call<ApiResponse<Int>>, t: Throwable) {}
}
