/*
 * Applies a config response to the first page of the main pager. Any code other than 103 stores
 * gWebUrl in CallOverlayManager.pendingStatus. When that value is non-empty and page 0 is a
 * FirstFragment, it sets the fragment's contentView visibility from it. Code 103 takes a separate
 * path that builds a styled text view instead.
 */
package com.live.chat

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.live.chat.R
import com.live.chat.base.CallOverlayManager
import com.live.chat.fragment.FirstFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse
import app.records.Config
import android.view.Gravity

class WebUrlCallback(val activity: MainActivity) :
    Callback<ApiResponse<Config>> {
    override fun onResponse(
        call: Call<ApiResponse<Config>>,
        response: Response<ApiResponse<Config>>
    ) {
        val body = response.body()
        if (body != null) {
            if (body.code == 103) {
                val context = CustomApp.sInstance
                val resources = context.resources
                val view = TextView(context)
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                view.id = R.id.tv1
                params.gravity = Gravity.CENTER_VERTICAL
                // At density 2.0, the 88 dp left margin is 176 px.
                params.leftMargin = TypedValue.applyDimension(
                    1,
                    88.0f,
                    resources.displayMetrics
                ).toInt()
                view.setTextColor(Color.parseColor("#FFFFFF"))
                // The size is in sp, so it also follows the user's font scale: 18 sp at density
                // 2.0 and scale 1.0 is 36 px.
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                view.typeface = Typeface.DEFAULT_BOLD
                view.layoutParams = params
            } else {
                if (TextUtils.equals("g1", "g11")) {
                    CallOverlayManager.pendingTotal = body.data.pendingTotal
                }
                val realtimeEnabled = body.data.gWebUrl
                // pendingStatus is written even when empty, so it always holds the latest value.
                // The view is touched only for a non-empty value, so an empty one leaves
                // contentView as it was.
                CallOverlayManager.pendingStatus = realtimeEnabled
                if (!TextUtils.isEmpty(realtimeEnabled)) {
                    // Both pagerAdapter and its fragments are read with safe calls, and nothing
                    // changes unless the fragment at index 0 is a FirstFragment.
                    val firstFragment = activity.pagerAdapter?.fragments?.get(0)
                    if (firstFragment is FirstFragment) {
                        // Visibility follows the value re-read from CallOverlayManager rather than
                        // the local one: empty means GONE, anything else means VISIBLE.
                        val realtimeEnabled = CallOverlayManager.pendingStatus
                        if (TextUtils.isEmpty(realtimeEnabled)) {
                            (firstFragment.binding!!.contentView as View).visibility = View.GONE
                        } else {
                            (firstFragment.binding!!.contentView as View).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun onFailure(call: Call<ApiResponse<Config>>, t: Throwable) {
        val context = CustomApp.sInstance
        context.resources
        val view = ImageView(context)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        view.id = R.id.iv2
        view.layoutParams = params
    }
}
