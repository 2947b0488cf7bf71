/*
 * Handles callbacks from the Agora RTC engine: errors, the first remote video frame, joining the
 * channel, remote video stats, and a remote user joining. Most handlers build views and give them
 * layout params whose sizes are set in dp and turned into pixels through the display metrics.
 * onUserJoined is the one handler that reads the host fragment. In its coroutine it passes the
 * joined uid and the fragment's fl3 frame to ChatFragment.setupRemoteVideo, then shows rootLayout.
 * Ids tie the handlers together: onJoinChannelSuccess positions its ll3 layout against R.id.iv9,
 * and onUserJoined gives that id to the 53dp image it builds.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import io.agora.rtc2.IRtcEngineEventHandler
import scopes.AppScope
import kotlinx.coroutines.launch

/**
 * RTC engine callbacks. Each override calls super first. Work that reads the host fragment's
 * binding runs in a coroutine launched on AppScope rather than directly in the callback.
 */
class AgoraEventHandler(
    val application: Application,
    val resources: Resources,
    val hostFragment: ChatFragment
) : IRtcEngineEventHandler() {
    /**
     * The error code goes only to super. The body configures a horizontal LinearLayout whose
     * children are centred vertically and whose params wrap their content.
     */
    override fun onError(err: Int) {
        super.onError(err)
        val layout = LinearLayout(application)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layout
            .also { it.gravity = Gravity.CENTER_VERTICAL }
            .also { it.orientation = LinearLayout.HORIZONTAL }
            .apply { setLayoutParams(layoutParams) }
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
        val imageView = ImageView(application)
        // applyDimension multiplies dp by the screen density and toInt truncates. At density
        // 2.625, the 25dp by 16dp icon becomes 65.625 → 65 px wide and 42 px high.
        val layoutParams = LinearLayout.LayoutParams(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 25.0f, resources.displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16.0f, resources.displayMetrics
            ).toInt()
        )
        imageView.setImageResource(R.drawable.ic48)
        imageView.layoutParams = layoutParams
        // launch returns at once, so this callback does not wait for the text view to be
        // configured.
        AppScope.scope().launch {
            val textView = TextView(application)
            val textParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // A 6dp left margin at density 3.0 gives 18 px of space before the text.
            textParams.leftMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6.0f, resources.displayMetrics
            ).toInt()
            textView.setText(R.string.string52)
            textView.setTextColor(android.graphics.Color.parseColor("#FFFFFF"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
            textView.typeface = Typeface.DEFAULT_BOLD
            textView.layoutParams = textParams
        }
    }

    /**
     * The channel and uid go only to super. The body builds the vertical, centred layout with id
     * ll3.
     */
    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        val layout = LinearLayout(application)
        // -1 is MATCH_PARENT. The height is 53dp, the same as the iv9 image built in onUserJoined,
        // so at density 3.0 both are 159 px high.
        val layoutParams = RelativeLayout.LayoutParams(
            -1, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 53.0f, resources.displayMetrics
            ).toInt()
        )
        layout.id = R.id.ll3
        // ALIGN_TOP and END_OF resolve against iv9 only when a view with that id is a sibling in
        // the same RelativeLayout. They put this layout to the right of iv9 with its top edge
        // level with iv9's top.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv9)
        // With ALIGN_PARENT_END as well, the layout stretches from iv9's end to the parent's end,
        // inset by the 15dp left and 12dp right margins below.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
        layoutParams.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 15.0f, resources.displayMetrics
        ).toInt()
        layoutParams.rightMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.displayMetrics
        ).toInt()
        layoutParams.addRule(RelativeLayout.END_OF, R.id.iv9)
        layout.setBackgroundResource(R.drawable.bg_52)
        layout.gravity = Gravity.CENTER
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = layoutParams
    }

    /**
     * The stats object goes only to super and is not read here.
     */
    override fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats?) {
        super.onRemoteVideoStats(stats)
    }

    /**
     * Outside the coroutine this builds a 32dp square icon with id iv7. Its FrameLayout params pin
     * it to the end edge, centred vertically, with a 5dp right margin.
     */
    override fun onUserJoined(uid: Int, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        val imageView = ImageView(application)
        val layoutParams = FrameLayout.LayoutParams(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 32.0f, resources.displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 32.0f, resources.displayMetrics
            ).toInt()
        )
        imageView.id = R.id.iv7
        layoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        layoutParams.rightMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 5.0f, resources.displayMetrics
        ).toInt()
        imageView.setImageResource(R.drawable.ic14)
        imageView.layoutParams = layoutParams
        AppScope.scope().launch {
            val imageView = ImageView(application)
            // The 53dp square iv9 image sits at the parent's bottom with 12dp left and 48dp bottom
            // margins. At density 2.0 that is 106 px square, 96 px above the bottom.
            val layoutParams = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 53.0f, resources.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 53.0f, resources.displayMetrics
                ).toInt()
            )
            imageView.id = R.id.iv9
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            layoutParams.leftMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.displayMetrics
            ).toInt()
            layoutParams.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 48.0f, resources.displayMetrics
            ).toInt()
            imageView.setBackgroundResource(R.drawable.bg_51)
            imageView.setImageResource(R.drawable.ic46)
            imageView.layoutParams = layoutParams
            // Any exception from reading the binding or from setupRemoteVideo is caught and logged.
            // rootLayout is made visible only after the setup call succeeds, so a failure does not
            // leave it shown with no remote video in fl3.
            try {
                // binding!! throws NullPointerException when the fragment has no view binding.
                // requireContext throws IllegalStateException when the fragment is not attached.
                // Either exception ends in the catch below before setupRemoteVideo runs.
                val binding = hostFragment.binding!!
                val context = hostFragment.requireContext()
                val videoFrame = binding.fl3
                // The uid from the callback chooses whose stream is set up in fl3, so each
                // onUserJoined call targets the user who just joined.
                ChatFragment.setupRemoteVideo(hostFragment, context, uid, videoFrame)
                binding.rootLayout.visibility = View.VISIBLE
            } catch (e: Exception) {
                // A failure while attaching the remote video is logged
                Log.w("AgoraEventHandler", "Remote video setup failed for uid $uid", e)
            }
        }
    }
}
