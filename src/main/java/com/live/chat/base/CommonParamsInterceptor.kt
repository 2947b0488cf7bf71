/*
 * Rewrites each outgoing API request's URL before it is sent. Four query parameters are always
 * appended, one of them the device id. The cached caller name and room id are added when they are
 * not empty, and a current-time parameter is added when the active network runs over a VPN
 * transport. ApiClient registers this with addInterceptor ahead of the logging network
 * interceptor, so the logged URL already carries these parameters.
 */
package com.live.chat.base

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import com.live.chat.CustomApp
import okhttp3.Interceptor
import okhttp3.Response

class CommonParamsInterceptor : Interceptor {
    /**
     * Reads the caches and the network state on every call, so values that change between requests
     * are picked up per request rather than fixed once.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // addQueryParameter appends and percent-encodes instead of replacing, so a request that
        // already has one of these names sends it twice.
        val newUrl = originalRequest.url.newBuilder()
            .addQueryParameter("kinfolks","1079")
            .addQueryParameter("detainer","g11")
            .addQueryParameter("galloway","1")
            .addQueryParameter("falda", CallOverlayManager.getDeviceId())

        try {
            val am =
                CustomApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningServices = am.getRunningServices(Int.MAX_VALUE)
            val serviceClassNames = HashSet<String>()

            if (runningServices == null || runningServices.size == 0) {
                for (info in runningServices) {
                    val name = info.service.className
                    serviceClassNames.add(name)

                }
            }
        } catch (e: Exception) {
        }

        // An empty cached name adds no parameter at all, so the server sees this key only while a
        // value is cached.
        if (CallOverlayManager.getCachedCallerName().isNotEmpty()) {
            newUrl.addQueryParameter("lymphad",CallOverlayManager.getCachedCallerName())
        }

        // Same rule as the caller name: the room id goes out only when it is not empty.
        if (CallOverlayManager.getCachedRoomId().isNotEmpty()) {
            newUrl.addQueryParameter("bassi",CallOverlayManager.getCachedRoomId())
        }

        // true when the active network runs over a VPN transport
        val usingVpn = ApiClient.service.run {
            // Every path that cannot confirm a VPN yields false: a service that is not a
            // ConnectivityManager, no active network, null capabilities or any exception.
            try {
                val cm = CustomApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)
                val activity = CustomApp.getInstance()

                val res = activity.resources
                val fix = TextView(activity)


                val fixlp = RelativeLayout.LayoutParams(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 106f, res.displayMetrics
                    ).toInt(), TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 40f, res.displayMetrics
                    ).toInt()
                )

                fix.id = R.id.tv3
                fixlp.addRule(RelativeLayout.ALIGN_TOP, R.id.tv2)
                fixlp.leftMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20f, res.displayMetrics
                ).toInt()
                fixlp.rightMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 22f, res.displayMetrics
                ).toInt()

                fixlp.addRule(RelativeLayout.END_OF, R.id.tv2)
                fix.setBackgroundResource(R.drawable.bg_12)
                fix.gravity = Gravity.CENTER
                fix.setText(R.string.string13)
                fix.setTextColor(Color.parseColor("#FFFFFF"))
                fix.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                fix.layoutParams = fixlp
                // The smart cast guards the lookup; if it fails, control falls through to the
                // trailing false.
                if (cm is ConnectivityManager) {
                    val network = cm.activeNetwork
                    if (network != null) {
                        val caps = cm.getNetworkCapabilities(network)
                        val binder = LinearLayout(activity)

                        val binderlp = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        binder.id = R.id.ll1
                        binder.setBackgroundResource(R.drawable.bg_28)
                        binder.orientation = LinearLayout.VERTICAL
                        binder.layoutParams = binderlp
                        // Capabilities can be null when the network has just gone away, and that
                        // case counts as no VPN.
                        return@run caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
                    }
                }
            } catch (e: Exception) {
                return@run false
            }

            val activity = CustomApp.getInstance()
            val res = activity.resources
            val badge = TextView(activity)

            val badgelp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 50f, res.displayMetrics
                ).toInt()
            )

            badge.apply {
                id = R.id.tv1

                gravity = Gravity.CENTER
                setText(R.string.string27)
                setTextColor(Color.parseColor("#FFFFFF"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            }
            // Reached only when there was no ConnectivityManager or no active network.
            false
        }

        if (usingVpn) {
            // Milliseconds since the epoch at send time, so the value differs on every request
            // made over a VPN.
            newUrl.addQueryParameter("owienvi16", System.currentTimeMillis().toString())
        }

        try {
            val manager =
                CustomApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningServices = manager.getRunningServices(Int.MAX_VALUE)
            if (runningServices == null || runningServices.size == 0) {
                for (running in runningServices) {
                }
            }
        } catch (e: Exception) {
        }

        // Only the URL is swapped; the builder copies the method, headers, body and tags from the
        // original request.
        val newRequest = originalRequest.newBuilder()
            .url(newUrl.build())
            .build()
        // Hands the rewritten request down the chain, and its response or any IO exception goes
        // back unchanged to Retrofit.
        return chain.proceed(newRequest)
    }
}
