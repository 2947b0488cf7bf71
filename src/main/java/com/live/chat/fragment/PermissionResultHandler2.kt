/*
 * Turns a permission outcome for a ChatFragment into navigation. A grant of exactly two
 * permissions opens screen 109, carrying the user's uid, name and head in a Bundle. A denial,
 * whatever its lists hold, opens the app's settings page. The handler keeps no state between
 * calls; everything it passes on comes from its constructor arguments.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import com.live.chat.base.FgActivity
import com.live.chat.base.PermissionHelper
import android.view.View
import android.view.Gravity

/**
 * Handles a permission result for a ChatFragment. It opens screen 109 when exactly two
 * permissions are granted, and opens app settings on any denial.
 */
class PermissionResultHandler2(
    private val context: Application,
    private val resources: Resources,
    private val uid: String,
    private val name: String,
    private val head: String,
    private val owner: ChatFragment
) : PermissionHelper.PermissionCallback {
    /**
     * Acts only when the granted list holds exactly two entries, so a call with one or three
     * granted permissions navigates nowhere.
     */
    override fun onPermissionsGranted(granted: List<String>) {
        val textView = ImageView(context)
        val layoutParams = RelativeLayout.LayoutParams(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                28.0f,
                resources.displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                28.0f,
                resources.displayMetrics
            ).toInt()
        )
        textView.id = R.id.iv1
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        textView.layoutParams = layoutParams
        for (s in granted) {
        }
        // A size check only: the permission names themselves are never compared, so any two
        // granted entries open the screen.
        if (granted.size == 2) {
            val textView2 = TextView(context)
            val layoutParams2 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            textView2.id = R.id.tv1
            layoutParams2.addRule(RelativeLayout.ALIGN_TOP, R.id.iv1)
            layoutParams2.addRule(RelativeLayout.ALIGN_END, R.id.iv1)
            layoutParams2.topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                -5.0f,
                resources.displayMetrics
            )
                .toInt()
            layoutParams2.rightMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                -8.0f,
                resources.displayMetrics
            )
                .toInt()
            textView2.setBackgroundResource(R.drawable.bg_36)
            textView2.gravity = Gravity.CENTER
            textView2.minimumWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                17.0f,
                resources.displayMetrics
            )
                .toInt()
            textView2.minimumHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                17.0f,
                resources.displayMetrics
            )
                .toInt()
            textView2.setTextColor(Color.parseColor("#FFFFFF"))
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
            textView2.visibility = View.GONE
            textView2.layoutParams = layoutParams2
            // The keys are used as they stand, so whatever reads this bundle for screen 109 must
            // use these exact strings.
            val bundle = Bundle()
            bundle.putString("lymphad", this.uid)
            bundle.putString("moivnis", this.name)
            bundle.putString("ionwdivn", this.head)
            // requireContext throws IllegalStateException if the owning ChatFragment is no longer
            // attached when the result arrives. 109 is passed to FgActivity.start as given.
            FgActivity.start(owner.requireContext(), 109, bundle)
        }
    }

    /**
     * Both lists are only iterated, never tested, so this method always ends by opening the app
     * settings. That holds even when both lists are empty, and it makes no distinction between a
     * permanent and a one-time denial.
     */
    override fun onPermissionsDenied(deniedForever: List<String>, denied: List<String>) {
        for (s in deniedForever) {
        }
        val textView = ImageView(context)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        textView.id = R.id.iv1
        textView.setBackgroundColor(Color.parseColor("#A0141233"))
        textView.scaleType = ImageView.ScaleType.CENTER_CROP
        textView.layoutParams = layoutParams
        for (s in denied) {
        }
        val imageView = ImageView(context)
        val layoutParams2 = RelativeLayout.LayoutParams(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                22.0f,
                resources.displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                14.0f,
                resources.displayMetrics
            ).toInt()
        )
        imageView.id = R.id.iv2
        layoutParams2.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10.0f,
            resources.displayMetrics
        ).toInt()
        layoutParams2.bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12.0f,
            resources.displayMetrics
        ).toInt()
        imageView.layoutParams = layoutParams2
        // The user is sent to the system settings page to grant the permissions by hand; the
        // method does not request them again itself.
        PermissionHelper.openAppSettings()
    }
}
