/*
 * Handles the result of a PermissionHelper request made for a LiveRoomFragment3. On a grant that
 * returns exactly two permissions, it swaps the fragment's permission layout for its content
 * layout and launches delayedRefreshCoroutine in AppScope. On any denial it opens the app settings
 * screen. If the fragment's roomMode is 2, it also exits the room and starts a new live session.
 * Both callbacks build standalone views with the application context, sized from dp values
 * converted through the display metrics.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import com.live.chat.base.PermissionHelper
import scopes.AppScope
import kotlinx.coroutines.launch

class LiveRoomPermissionCallback(
    val application: Application,
    val resources: Resources,
    val fragment: LiveRoomFragment3
) : PermissionHelper.PermissionCallback {

    override fun onPermissionsGranted(grantedPermissions: List<String>) {
        // applyDimension converts dp to pixels with the screen density, e.g. 28dp at density 2.0
        // gives 56px, and toInt drops any fraction.
        val iv1 = ImageView(application)
        val ivLp = RelativeLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, resources.getDisplayMetrics())
                .toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, resources.getDisplayMetrics())
                .toInt()
        )
        iv1.setId(R.id.iv1)
        ivLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        iv1.setLayoutParams(ivLp)
        for (s in grantedPermissions) {
        }
        // Only a grant list of exactly two entries switches the layouts; one or three granted
        // permissions leave the fragment unchanged.
        if (grantedPermissions.size == 2) {
            val tv = TextView(application)
            val tvLp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            tv.setId(R.id.tv1)
            // Aligning top and end to iv1 and then applying negative margins of -5dp and -8dp
            // shifts the badge up and outward past iv1's corner.
            tvLp.addRule(RelativeLayout.ALIGN_TOP, R.id.iv1)
            tvLp.addRule(RelativeLayout.ALIGN_END, R.id.iv1)
            tvLp.topMargin =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    -5f,
                    resources.getDisplayMetrics()
                ).toInt()
            tvLp.rightMargin =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    -8f,
                    resources.getDisplayMetrics()
                ).toInt()
            tv.setBackgroundResource(R.drawable.bg_36)
            tv.setGravity(Gravity.CENTER)
            tv.setMinimumWidth(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    17f,
                    resources.getDisplayMetrics()
                ).toInt()
            )
            tv.setMinimumHeight(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    17f,
                    resources.getDisplayMetrics()
                ).toInt()
            )
            tv.setTextColor(Color.parseColor("#FFFFFF"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            // The badge starts GONE and takes no layout space until something makes it visible.
            tv.setVisibility(View.GONE)
            tv.setLayoutParams(tvLp)
            // INVISIBLE keeps the permission layout's space in the layout, unlike GONE.
            fragment.binding.permissionLayout.visibility = View.INVISIBLE
            fragment.binding.contentLayout.visibility = View.VISIBLE
            // The coroutine runs in AppScope and gets the fragment itself to refresh.
            AppScope.get().launch { delayedRefreshCoroutine(fragment) }
        }
    }

    override fun onPermissionsDenied(
        foreverDeniedPermissions: List<String>,
        deniedPermissions: List<String>
    ) {
        for (s in foreverDeniedPermissions) {
        }
        val iv1 = ImageView(application)
        val ivLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        iv1.setId(R.id.iv1)
        // The eight-digit form is parsed as AARRGGBB, so the leading A0 makes the colour partly
        // transparent.
        iv1.setBackgroundColor(Color.parseColor("#A0141233"))
        iv1.setScaleType(ImageView.ScaleType.CENTER_CROP)
        iv1.setLayoutParams(ivLp)
        for (s in deniedPermissions) {
        }
        val iv2 = ImageView(application)
        val iv2Lp = RelativeLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, resources.getDisplayMetrics())
                .toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, resources.getDisplayMetrics())
                .toInt()
        )
        iv2.setId(R.id.iv2)
        iv2Lp.leftMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.getDisplayMetrics())
                .toInt()
        iv2Lp.bottomMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.getDisplayMetrics())
                .toInt()
        iv2.setLayoutParams(iv2Lp)
        // The settings screen is opened on every denial, whatever the two lists contain.
        PermissionHelper.openAppSettings()
        // Only roomMode 2 restarts the session, and exitRoom runs before startLiveSession(2).
        if (fragment.roomMode == 2) {
            fragment.exitRoom()
            fragment.startLiveSession(2)
        }
    }
}
