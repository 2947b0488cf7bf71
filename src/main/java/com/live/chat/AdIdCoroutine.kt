/*
 * Reads the device advertising ID and caches it in CallOverlayManager.cachedRegionCode, storing an
 * empty string when the ID is null. getAdvertisingIdInfo blocks and throws when called on the main
 * thread, so callers must run this off the main thread. Any exception is printed and leaves the
 * cached value unchanged.
 */
package com.live.chat

import android.graphics.Color
import android.util.TypedValue
import android.widget.ImageView
import android.widget.RelativeLayout
import com.live.chat.R
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.live.chat.base.CallOverlayManager

suspend fun adIdCoroutine() {
    try {
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(CustomApp.sInstance)
        val context = CustomApp.sInstance
        val resources = context.resources
        val rootView = RelativeLayout(context)
        val params = RelativeLayout.LayoutParams(
            -1,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46.0f, resources.displayMetrics).toInt()
        )
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        rootView.setBackgroundColor(Color.parseColor("#141233"))
        rootView.layoutParams = params
        val id = adInfo.id
        CallOverlayManager.cachedRegionCode = id ?: ""
    } catch (e: Exception) {
        val context = CustomApp.sInstance
        context.resources
        val view = ImageView(context)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        view.id = R.id.iv10
        view.layoutParams = params
        e.printStackTrace()
    }
}
