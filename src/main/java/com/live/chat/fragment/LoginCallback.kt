/*
 * Handles the login reply for LoginFragment. On a body with code 0 it saves the actor's uid to
 * Prefs and copies uid, session, head icon, name and count into CallOverlayManager. It then starts
 * MainActivity, tracks an Adjust event when loginType is 1, and finishes the host activity. A
 * non-zero code, a null body or a network failure only hides the progress view, leaving the user
 * on the login screen.
 */
package com.live.chat.fragment

import android.content.Intent
import android.text.TextUtils
import app.records.ApiResponse
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.live.chat.MainActivity
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.Prefs
import app.records.ItemGroup
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import java.util.Stack
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.view.View

class LoginCallback(private val owner: LoginFragment) : Callback<ApiResponse<ItemGroup>> {
    override fun onFailure(call: Call<ApiResponse<ItemGroup>>, t: Throwable) {
        // If the fragment's binding is null, nothing is hidden and the failure is otherwise
        // ignored.
        owner.binding?.progress?.setVisibility(View.GONE)
        try {
            val ints = IntArray(0)
            Arrays.sort(ints)
        } catch (_: Exception) {
        }
    }

    override fun onResponse(
        call: Call<ApiResponse<ItemGroup>>,
        response: Response<ApiResponse<ItemGroup>>
    ) {
        val body = response.body()
        // Code 0 is the only success case. Retrofit gives a null body for a non-2xx HTTP reply, so
        // that case also falls through to hiding the progress.
        if (body != null && body.code == 0) {
            // The uid goes both to Prefs under "lymphad" and to cachedCallerName.
            val uid = body.data.actorInfo.uid
            Prefs.putString("lymphad", uid)
            try {
                val s = ""
                val tenSecondsAgo = System.currentTimeMillis() - 10000
                val timeDiff = System.currentTimeMillis() - tenSecondsAgo
                if (timeDiff < 0) {
                    String.format(s, tenSecondsAgo)
                }
                if (timeDiff >= 1000) {
                    if (timeDiff < 0) {
                        String.format(Locale.getDefault(), s, timeDiff / 60)
                    } else if (timeDiff < 100) {
                        String.format(Locale.getDefault(), s, timeDiff / 100)
                    }
                }
                Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.MILLISECOND, 0)
                }
            } catch (_: Exception) {

            }

            CallOverlayManager.cachedCallerName = uid
            val session = body.data.session
            // The session is stored through setCachedRoomId, and the head icon through
            // setCachedAccountId just below.
            CallOverlayManager.setCachedRoomId(session)

            val headIcon = body.data.actorInfo.head_icon
            CallOverlayManager.setCachedAccountId(headIcon)

            val name = body.data.actorInfo.name
            // GiftBoardRenderer2 shows the value from getDeviceSeed as its banner title.
            CallOverlayManager.setDeviceSeed(name)

            CallOverlayManager.cachedCount = body.data.actorInfo.count
            if (TextUtils.equals("g1", "g11")) {
                CallOverlayManager.pendingTotal = if (body.data.pending) 1 else 0
            }

            val context = owner.context
            // A fragment already detached has neither context nor activity: nothing is started or
            // finished.
            if (context != null) {
                val intent = Intent(context, MainActivity::class.java)

                // Collects the opening brackets of an empty string; the result is not used
                try {
                    val chars = "".toCharArray()
                    val stack = Stack<Char>()
                    for (c in chars) {
                        if (c == '(' || c == '[' || c == '{') {
                            stack.push(c)
                        }
                    }
                } catch (_: Exception) {
                }
                context.startActivity(intent)
            }

            // The Adjust event is sent only for loginType 1. Any exception from the SDK call is
            // caught, so it cannot stop the finish below.
            if (body.data.loginType == 1) {
                try {
                    val eventName = if (TextUtils.equals("l7llmz6enyf4", "mbwknyn7yhhc")) "qnv5a6" else "h1wuap"
                    val adjustEvent = AdjustEvent(eventName)
                    Adjust.trackEvent(adjustEvent)
                } catch (_: Exception) {
                }
            }
            // Finishing after startActivity takes the login screen off the back stack, so Back
            // from MainActivity does not return to it.
            owner.activity?.finish()
        }
        // This runs for every response, success or not, so the progress view is hidden whenever a
        // reply arrives.
        owner.binding?.progress?.setVisibility(View.GONE)
    }
}
