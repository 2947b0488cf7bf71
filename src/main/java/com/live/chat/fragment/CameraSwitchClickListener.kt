/*
 * Click handler with two behaviours, chosen by the constructor that built it. One toggles the live
 * room fragment's paused flag, switches the RTC camera and swaps the camera icon; the other
 * dismisses a dialog and leaves the room. Each constructor stores a mode number in _action, and
 * onClick casts _payload to Resources or AlertDialog to match it, so the payload type and the mode
 * must always be set together.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.live.chat.R
import com.live.chat.CustomApp
import io.agora.rtc2.RtcEngine

class CameraSwitchClickListener : View.OnClickListener {

	/**
	 * 0 means camera-switch mode and 1 means dialog mode; onClick treats every value other than 0
	 * as dialog mode.
	 */
	val _action: Int
	val _context: Application
	// Resources when _action is 0, the dialog to dismiss otherwise
	val _payload: Any
	val _fragment: LiveRoomFragment3

	/**
	 * Dialog mode: a click dismisses the dialog, then exits the fragment's room.
	 */
	constructor(context: Application, dialog: AlertDialog, fragment: LiveRoomFragment3) {
		_action = 1
		this._context = context
		this._payload = dialog
		this._fragment = fragment
	}

	/**
	 * Camera mode: a click toggles the fragment's paused flag and flips the camera, and
	 * animationRes supplies the display metrics for dp conversion.
	 */
	constructor(fragment: LiveRoomFragment3, context2: Application, animationRes: Resources) {
		_action = 0
		this._fragment = fragment
		this._context = context2
		this._payload = animationRes
	}

	override fun onClick(view: View) {
		when (_action) {
			0 -> {
				val resources = _payload as Resources
				// The flag is flipped first so the icon chosen below shows the new state: if
				// paused goes from false to true, ic22 is shown.
				this._fragment.paused = !this._fragment.paused
				val textView = TextView(this._context)
				val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
				layoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
				textView.setText(R.string.string18)
				textView.setTextColor(Color.parseColor("#FFFFFF"))
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
				textView.layoutParams = layoutParams
				val context2: Context = CustomApp.getInstance()
				val resources2 = context2.resources
				val imageView = ImageView(context2)
				val layoutParams3 = LinearLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f, resources2.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70f, resources2.displayMetrics).toInt())
				imageView.id = R.id.iv_1
				imageView.setImageResource(R.drawable.ic_login_logo)
				imageView.layoutParams = layoutParams3
				// The camera is switched only when RtcHolder holds an engine; with none, the flag
				// and icon still change.
				val rtcEngine: RtcEngine? = RtcHolder.engine
				if (rtcEngine != null) {
					rtcEngine.switchCamera()
				}
				if (this._fragment.paused) {
					this._fragment.binding.cameraIcon.setImageResource(R.drawable.ic22)
				} else {
					this._fragment.binding.cameraIcon.setImageResource(R.drawable.ic21)
				}
				val imageView2 = ImageView(this._context)
				val layoutParams6 = FrameLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, resources.displayMetrics).toInt())
				layoutParams6.gravity = 8388629
				layoutParams6.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
				imageView2.setImageResource(R.drawable.ic8)
				imageView2.layoutParams = layoutParams6
			}
			else -> {
				val dialog = _payload as AlertDialog
				val progressBar = ProgressBar(this._context)
				val layoutParams7 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
				layoutParams7.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
				progressBar.id = R.id.pb
				progressBar.visibility = View.INVISIBLE
				progressBar.layoutParams = layoutParams7
				// The dialog is dismissed before exitRoom runs. When roomMode is 2, a new session
				// is then started with mode 2; otherwise the fragment stays out of the room.
				dialog.dismiss()
				this._fragment.exitRoom()
				if (this._fragment.roomMode == 2) {
					this._fragment.startLiveSession(2)
				}
			}
		}
	}
}
