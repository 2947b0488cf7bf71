/*
 * Receives the outcome of a PermissionHelper request and turns a grant into one of two follow-ups,
 * depending on how the callback was built. The primary constructor takes an optional MatchFragment
 * and leaves homeFragment null and the strings empty. The secondary one passes a null
 * MatchFragment and stores three strings plus a LiveRoomFragment2. So, as constructed, an instance
 * drives either startMatching or the screen 109 launch, not both. Neither callback looks at which
 * particular permissions are in its lists.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import android.os.Bundle
import com.live.chat.base.FgActivity
import com.live.chat.base.PermissionHelper
import android.view.View
import android.view.Gravity

/**
 * Matching starts (or, for LiveRoomFragment2, screen 109 opens) only when the granted list holds exactly
 * two entries; a denial always ends in the app settings screen.
 */
class PermissionCallback2(
    private val application: Application,
    private val resources: Resources,
    private val fragment: MatchFragment?
) : PermissionHelper.PermissionCallback {
    /** Set by the LiveRoomFragment2 constructor: screen 109 opens with them on the grant path. */
    var value1: String = ""
    var value2: String = ""
    var value3: String = ""
    /**
     * homeFragment is a public var, so it can also be set after primary construction. If it is
     * non-null on a two-entry grant, the strings above go to screen 109 even when they are still
     * empty.
     */
    var homeFragment: LiveRoomFragment2? = null

    /**
     * Delegates with a null MatchFragment, so fragment?.startMatching() does nothing for instances
     * built here.
     */
    constructor(
        application: Application,
        resources: Resources,
        value1: String,
        value2: String,
        value3: String,
        fragment: LiveRoomFragment2
    ) : this(application, resources, null) {
        this.value1 = value1
        this.value2 = value2
        this.value3 = value3
        this.homeFragment = fragment
    }

    /**
     * Only granted.size is read: exactly two entries trigger the follow-ups, while a list of one
     * or three entries does nothing.
     */
    override fun onPermissionsGranted(granted: List<String>) {
        val iv = ImageView(application).apply {
            layoutParams = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28.0f, resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28.0f, resources.displayMetrics).toInt()
            ).apply {
                id = R.id.iv1
                addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            }
        }
        for (p in granted) {
        }
        if (granted.size == 2) {
            val tv = TextView(application).apply {
                layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                    id = R.id.tv1
                    addRule(RelativeLayout.ALIGN_TOP, R.id.iv1)
                    addRule(RelativeLayout.ALIGN_END, R.id.iv1)
                    topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -5.0f, resources.displayMetrics).toInt()
                    rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -8.0f, resources.displayMetrics).toInt()
                }
                setBackgroundResource(R.drawable.bg_36)
                gravity = Gravity.CENTER
                minimumWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17.0f, resources.displayMetrics).toInt()
                minimumHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17.0f, resources.displayMetrics).toInt()
                setTextColor(Color.parseColor("#FFFFFF"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
                visibility = View.GONE
            }
            // Both follow-ups are null-safe, so a primary-constructed instance given a null
            // fragment does nothing at all on a two-entry grant.
            fragment?.startMatching()
            homeFragment?.let { home ->
                val bundle = Bundle().apply {
                    putString("lymphad", value1)
                    putString("moivnis", value2)
                    putString("ionwdivn", value3)
                }
                // requireContext throws IllegalStateException if the LiveRoomFragment2 is detached
                // by the time permissions are granted.
                FgActivity.IntentLauncher.start(home.requireContext(), 109, bundle)
            }
        }
    }

    /**
     * Neither deniedForever nor denied is examined, so no permission is requested again here, even
     * one that was not denied forever.
     */
    override fun onPermissionsDenied(deniedForever: List<String>, denied: List<String>) {
        for (p in deniedForever) {
        }
        val iv = ImageView(application).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                id = R.id.iv1
                setBackgroundColor(Color.parseColor("#A0141233"))
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
        for (p in denied) {
        }
        val iv2 = ImageView(application).apply {
            layoutParams = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22.0f, resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0f, resources.displayMetrics).toInt()
            ).apply {
                id = R.id.iv2
                leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, resources.displayMetrics).toInt()
                bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.displayMetrics).toInt()
            }
        }
        PermissionHelper.openAppSettings()
    }
}
