/*
 * Touch handler for LiveRoomFragment3 with two paths. While Prefs.isLoading is true for the
 * activity, it calls Prefs.setLoading and makes no visibility change. Otherwise each ACTION_DOWN
 * toggles the controls panel and its four buttons together between VISIBLE and GONE. Every branch
 * returns false, so the view's own touch handling still runs after this listener.
 */
package com.live.chat.fragment

import android.app.Application
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.live.chat.R
import com.live.chat.base.Prefs

class ProgressTouchListener(
    val owner: LiveRoomFragment3,
    val context: Application
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        var consumed: Boolean
        // The loading check runs for every event type, not just ACTION_DOWN, and the activity must
        // be attached for requireActivity.
        if (Prefs.isLoading(owner.requireActivity())) {
            val progressBar = ProgressBar(context)
            val lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            progressBar.id = R.id.pb
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            progressBar.visibility = View.INVISIBLE
            progressBar.layoutParams = lp
            Prefs.setLoading(owner.requireActivity())
            consumed = false
        } else {
            // Only ACTION_DOWN toggles, so one tap switches the controls once rather than again on
            // MOVE or UP.
            val isDownEvent = event.action == MotionEvent.ACTION_DOWN
            if (isDownEvent) {
                // The panel's visibility alone sets the direction, and the four buttons follow it.
                // For example, a VISIBLE panel hides all five views even if one button was already
                // hidden.
                if (owner.binding.controlsPanel.visibility == View.VISIBLE) {
                    owner.binding.controlsPanel.visibility = View.GONE
                    owner.binding.switchButton.visibility = View.GONE
                    owner.binding.muteButton.visibility = View.GONE
                    owner.binding.hangupButton.visibility = View.GONE
                    owner.binding.beautyButton.visibility = View.GONE
                } else {
                    owner.binding.controlsPanel.visibility = View.VISIBLE
                    owner.binding.switchButton.visibility = View.VISIBLE
                    owner.binding.muteButton.visibility = View.VISIBLE
                    owner.binding.hangupButton.visibility = View.VISIBLE
                    owner.binding.beautyButton.visibility = View.VISIBLE
                }
                consumed = false
            } else {
                consumed = false
            }
        }
        return consumed
    }
}
