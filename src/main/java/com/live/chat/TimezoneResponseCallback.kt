/*
 * Handles a status response by storing the pending count and, when the server reports unread
 * items, uploading the device's time zone. On code 0 the count goes both to Prefs as text and to
 * CallOverlayManager. The upload is a second request whose reply is handled by
 * UnreadCountCallback, so the two callbacks run as a chain. Other codes and network failures leave
 * the stored count untouched.
 */
package com.live.chat

import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.R
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.Prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse
import app.records.Flags
import app.records.Status
import java.util.TimeZone

class TimezoneResponseCallback(val activity: MainActivity) :
    Callback<ApiResponse<Status>> {
    override fun onResponse(
        call: Call<ApiResponse<Status>>,
        response: Response<ApiResponse<Status>>
    ) {
        val body = response.body()
        if (body != null && body.code == 0) {
            val context = CustomApp.sInstance
            val resources = context.resources
            val list = RecyclerView(context)
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            list.id = R.id.list1
            params.addRule(RelativeLayout.BELOW, R.id.fl1)
            params.bottomMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46.0f, resources.displayMetrics).toInt()
            list.layoutParams = params

            val pendingCount = body.data.pendingCount
            // The count is stored as text through a string template, so 3 becomes "3", and readers
            // must parse it back.
            Prefs.putString("wuvyumyojn", "$pendingCount")
            CallOverlayManager.pendingCount = pendingCount
            val hasUnread = body.data.hasUnread
            if (hasUnread) {
                val request = Flags()
                request.type = 1
                try {
                    // false asks for the standard-time name even during daylight saving, and SHORT
                    // asks for the abbreviated form such as "GMT+08:00". The exact text depends on
                    // the default locale.
                    val timezoneStr = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
                    request.timezone = timezoneStr
                } catch (ex: Exception) {
                    // If the lookup throws, the request still goes out, carrying an empty time
                    // zone instead.
                    request.timezone = ""
                    ex.printStackTrace()
                }
                ApiClient.service.uploadTimezone(request)
                    .enqueue(UnreadCountCallback(activity))
            }
        }
    }

    override fun onFailure(
        call: Call<ApiResponse<Status>>,
        t: Throwable
    ) {
        val context = CustomApp.sInstance
        val resources = context.resources
        val view = ImageView(context)
        val params = FrameLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, resources.displayMetrics).toInt()
        )
        view.id = R.id.iv3
        params.gravity = 8388629
        params.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, resources.displayMetrics).toInt()
        view.setImageResource(R.drawable.ic14)
        view.layoutParams = params
    }
}
