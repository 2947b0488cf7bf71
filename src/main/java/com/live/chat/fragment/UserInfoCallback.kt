/*
 * Retrofit callback that fills UserInfoFragment's profile header. With code 0, it copies the
 * response fields into CallOverlayManager and then sets the membership label, name and avatar.
 * Code 103 clears the cached room id and opens FgActivity. Exceptions in onResponse are caught and
 * printed, including the NullPointerException from `binding!!` once the fragment's view is gone.
 */
package com.live.chat.fragment

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.records.ApiResponse
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import app.records.ItemExtended
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.util.ArrayList
import java.util.Arrays

class UserInfoCallback(val fragment: UserInfoFragment) :
    Callback<ApiResponse<ItemExtended>?> {

    override fun onResponse(
        call: Call<ApiResponse<ItemExtended>?>,
        response: Response<ApiResponse<ItemExtended>?>
    ) {
        try {
            val body = response.body()
            if (body != null && body.code == 0) {
                // The name field is stored in deviceSeed and head in cachedAccountId; the name and
                // avatar steps below read these cached values back instead of body.data.
                CallOverlayManager.deviceSeed = body.data.name
                CallOverlayManager.cachedAccountId = body.data.head
                CallOverlayManager.cachedCount = body.data.count
                CallOverlayManager.callsDisabled = body.data.member
                CallOverlayManager.activeCallCount = body.data.callCount
                CallOverlayManager.cachedTitle = body.data.country

                if (body.data.member) {
                    if (body.data.membership != null) {
                        // The difference is divided by 86400 seconds per day and truncated; a span
                        // of 2592000 gives 30 days, while 2600000 also gives 30.
                        val days = ((body.data.membership.endTime - body.data.membership.startTime) / 86400).toInt()
                        // Over 300 days shows only string86; otherwise string87 is formatted with
                        // the day count and appended, e.g. with "30".
                        if (days > 300) {
                            fragment.binding!!.memberView.text = fragment.getString(R.string.string86)
                        } else {
                            fragment.binding!!.memberView.text =
                                fragment.getString(R.string.string86) + fragment.getString(R.string.string87, days.toString())
                        }
                    } else {
                        // A member without membership dates gets the plain string86 label, the
                        // same as the over-300-day case.
                        fragment.binding!!.memberView.text = fragment.getString(R.string.string86)
                    }
                } else {
                    fragment.binding!!.memberView.text = fragment.getString(R.string.string55)
                }

                fragment.binding!!.nameView.text = CallOverlayManager.deviceSeed

                // A local PNG named after cachedCallerName, which NicknameCallback sets, takes
                // priority over the remote avatar.
                val file =
                    File(CustomApp.getInstance().filesDir, CallOverlayManager.cachedCallerName + ".png")
                if (file.exists()) {
                    fragment.binding!!.iv0.setImageURI(Uri.fromFile(file))
                } else {
                    val imageUrl = CallOverlayManager.cachedAccountId
                    // The cached head URL is used only when it is neither null nor empty;
                    // otherwise iv0 keeps its current image.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        fragment.binding!!.iv0.setImageURI(imageUrl)
                    }
                }
            } else if (body != null && body.code == 103) {
                // On code 103 the cached room id is reset to an empty string before FgActivity is
                // launched.
                CallOverlayManager.setCachedRoomId("")

                val intent = Intent()
                intent.setClass(
                    fragment.requireContext(),
                    FgActivity::class.java
                )
                fragment.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A failed request leaves the header and every cached CallOverlayManager value as they were.
     */
    override fun onFailure(call: Call<ApiResponse<ItemExtended>?>, t: Throwable) {
        try {
            val nums = IntArray(0)
            val groups = ArrayList<ArrayList<Any>>()
            Arrays.sort(nums)
            for (i in 0 until 1) {
                groups.add(ArrayList())
            }
        } catch (e: Exception) {
        }
    }
}
