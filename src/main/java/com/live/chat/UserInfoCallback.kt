/*
 * Caches the user's profile from the server in CallOverlayManager and keeps the server's language
 * in step with the device. On code 0 it saves the name, head, cached count, level, active call
 * count and country. If the two languages differ, it sends the local code through fetchTahiti,
 * with RecyclerSetupCallback handling the reply. Code 103 clears the cached room ID and opens
 * FgActivity, and every other code is ignored.
 */
package com.live.chat

import android.content.Intent
import android.text.TextUtils
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse
import app.records.ItemExtended
import java.util.ArrayList
import java.util.Arrays

class UserInfoCallback(val activity: MainActivity) :
    Callback<ApiResponse<ItemExtended>> {
    override fun onResponse(
        call: Call<ApiResponse<ItemExtended>>,
        response: Response<ApiResponse<ItemExtended>>
    ) {
        val body = response.body()
        if (body != null) {
            if (body.code == 0) {
                val name = body.data.name
                CallOverlayManager.saveName(name)
                val head = body.data.head
                CallOverlayManager.saveHead(head)

                val cachedCount = body.data.cachedCount
                CallOverlayManager.cachedCount = cachedCount

                CallOverlayManager.userLevel = body.data.userLevel

                val callGlobalLimitStatus = body.data.activeCallCount
                CallOverlayManager.activeCallCount = callGlobalLimitStatus

                val country = body.data.country
                // The country value is kept in the field named cachedTitle.
                CallOverlayManager.cachedTitle = country

                // Report the local language when the server has a different one
                val currentLangCode = CallOverlayManager.getLanguageCode()
                val configLangCode = body.data.language
                // TextUtils.equals treats two nulls as equal but a null and a code as different,
                // so a missing server language also triggers the report.
                if (!TextUtils.equals(currentLangCode, configLangCode)) {
                    val newLangCode = CallOverlayManager.getLanguageCode()
                    // The catch covers only exceptions thrown while building or enqueuing the
                    // call; a failed request is reported to RecyclerSetupCallback instead.
                    try {
                        ApiClient.service.fetchTahiti(newLangCode)
                            .enqueue(RecyclerSetupCallback())
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            } else if (body.code == 103) {
                CallOverlayManager.setCachedRoomId("")
                val intent = Intent()
                intent.setClass(activity, FgActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }

    override fun onFailure(
        call: Call<ApiResponse<ItemExtended>>,
        t: Throwable
    ) {
        try {
            val division = IntArray(0)
            val pileList = ArrayList<ArrayList<Any>>()
            Arrays.sort(division)
            for (indexA in 0 until 1) {
                pileList.add(ArrayList())
            }
        } catch (_: Exception) {
        }
    }
}
