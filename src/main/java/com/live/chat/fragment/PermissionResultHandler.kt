/*
 * Receives the outcome of a PermissionHelper request made for a ChatMessageFragment. When exactly
 * two permissions are granted, it starts FgActivity with code 109 and puts the three constructor
 * strings in the bundle under fixed keys. Any denial sends the user to the app's settings screen.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.view.Gravity
import com.live.chat.R
import com.live.chat.base.FgActivity
import com.live.chat.base.PermissionHelper

class PermissionResultHandler(
	private val application: Application,
	private val resources: Resources,
	private val bundleValue1: String,
	private val bundleValue2: String,
	private val bundleValue3: String,
	private val fragment: ChatMessageFragment
) : PermissionHelper.PermissionCallback {

	override fun onPermissionsGranted(granted: List<String>) {
		for (ignored in granted) {
		}

		// Only a grant list of exactly two entries opens the screen; one or three granted
		// permissions skip it.
		if (granted.size == 2) {
			val vs3 = TextView(application)
			// The width fills the parent and the height is 50dp in pixels; for example, 150 px at
			// density 3.0.
			val vs4 = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					50f,
					resources.displayMetrics
				).toInt()
			)
			vs3.id = R.id.tv3
			vs3.gravity = Gravity.CENTER
			vs3.setText(R.string.string31)
			vs3.setTextColor(Color.parseColor("#FFFFFF"))
			vs3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
			vs3.layoutParams = vs4

			val bundle = Bundle().apply {
				putString("lymphad", bundleValue1)
				putString("moivnis", bundleValue2)
				putString("ionwdivn", bundleValue3)
			}
			FgActivity.IntentLauncher.start(fragment.requireContext(), 109, bundle)
		}

		val vb4 = TextView(application)
		val vb5 = RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics)
				.toInt()
		)
		vb4.id = R.id.tv4
		// The view is placed below R.id.ll1 in a RelativeLayout parent, with a 12dp margin on
		// every side (36 px each at density 3.0).
		vb5.addRule(RelativeLayout.BELOW, R.id.ll1)
		vb5.setMargins(
			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)
				.toInt(),
			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)
				.toInt(),
			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)
				.toInt(),
			TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics)
				.toInt()
		)
		vb4.setBackgroundResource(R.drawable.bg_28)
		vb4.gravity = Gravity.CENTER
		vb4.setText(R.string.string30)
		vb4.setTextColor(Color.parseColor("#FFFFFF"))
		vb4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
		vb4.layoutParams = vb5
	}

	/**
	 * Neither list is inspected, so any mix of permanent and ordinary denials leads to the same
	 * call that opens app settings.
	 */
	override fun onPermissionsDenied(deniedForever: List<String>, denied: List<String>) {
		for (ignored in deniedForever) {
		}
		for (ignored in denied) {
		}
		PermissionHelper.openAppSettings()
	}
}
