package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import com.live.chat.base.FgActivity
import com.live.chat.base.PermissionHelper

/**
 * Handles a permission result for HomeFragment. value1 to value3 are forwarded to screen 109 only
 * on the grant path.
 */
class PermissionCallback2(
    val application: Application,
    val resources: Resources,
    val value1: String,
    val value2: String,
    val value3: String,
    val fragment: HomeFragment
) : PermissionHelper.PermissionCallback {

    /**
     * Navigation happens only when exactly two permissions were granted. Any other count builds
     * views and launches nothing.
     */
    override fun onPermissionsGranted(granted: List<String>) {
        val res = resources
        val targetIv = ImageView(application).apply {
            layoutParams = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(COMPLEX_UNIT_DIP, 28f, res.displayMetrics).toInt(),
                TypedValue.applyDimension(COMPLEX_UNIT_DIP, 28f, res.displayMetrics).toInt()
            ).apply {
                // -1 is RelativeLayout.TRUE.
                addRule(RelativeLayout.CENTER_IN_PARENT, -1)
            }
            id = R.id.iv1
        }

        for (p in granted) {
        }

        if (granted.size == 2) {
            val tvDot = TextView(application)
            val dotParams = androidx.activity.h_2.c(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                tvDot,
                R.id.tv1
            ).apply {
                // Pins the badge to iv1's top-end corner; the negative margins below push it
                // outside the icon.
                addRule(RelativeLayout.ALIGN_TOP, R.id.iv1)
                addRule(RelativeLayout.ALIGN_END, R.id.iv1)
                // A negative dp stays negative in px, so at density 2.0, -5dp gives -10px, lifting
                // the badge above iv1's top.
                topMargin = TypedValue.applyDimension(COMPLEX_UNIT_DIP, -5f, res.displayMetrics).toInt()
                rightMargin = TypedValue.applyDimension(COMPLEX_UNIT_DIP, -8f, res.displayMetrics).toInt()
            }
            tvDot.apply {
                setBackgroundResource(R.drawable.bg_36)
                gravity = Gravity.CENTER
                // A 17dp minimum keeps the badge at least that size even for a single character.
                minimumWidth = TypedValue.applyDimension(COMPLEX_UNIT_DIP, 17f, res.displayMetrics).toInt()
                minimumHeight = TypedValue.applyDimension(COMPLEX_UNIT_DIP, 17f, res.displayMetrics).toInt()
                setTextColor(Color.parseColor("#FFFFFF"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                // The badge starts hidden.
                visibility = View.GONE
                layoutParams = dotParams
            }

            // Fixed keys take value1, value2 and value3 in that order.
            val bundle = Bundle().apply {
                putString("lymphad", value1)
                putString("moivnis", value2)
                putString("ionwdivn", value3)
            }
            FgActivity.IntentLauncher.start(fragment.T(), 109, bundle)
        }
    }

    override fun onPermissionsDenied(deniedForever: List<String>, denied: List<String>) {
        for (p in deniedForever) {
        }

        val ivBg = ImageView(application).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            id = R.id.iv1
            // The leading A0 is the alpha byte: 160 of 255, about 63% opaque.
            setBackgroundColor(Color.parseColor("#A0141233"))
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        for (p in denied) {
        }

        val res = resources
        val ivIcon = ImageView(application).apply {
            layoutParams = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(COMPLEX_UNIT_DIP, 22f, res.displayMetrics).toInt(),
                TypedValue.applyDimension(COMPLEX_UNIT_DIP, 14f, res.displayMetrics).toInt()
            ).apply {
                // Keeps the icon 10dp in from the left and 12dp up from the bottom.
                leftMargin = TypedValue.applyDimension(COMPLEX_UNIT_DIP, 10f, res.displayMetrics).toInt()
                bottomMargin = TypedValue.applyDimension(COMPLEX_UNIT_DIP, 12f, res.displayMetrics).toInt()
            }
            id = R.id.iv2
        }

        // After any denial the user is sent to the app settings screen to grant permissions
        // manually.
        PermissionHelper.openAppSettings()
    }
}
