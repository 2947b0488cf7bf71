/*
 * Receives Agora RTC engine events for the live room screen. Each override first calls the
 * superclass, then builds views from the application context and display metrics. Two events also
 * launch work on AppScope. The first remote video frame starts a RemoteFrameLabelCoroutine. A
 * remote user joining starts a UserJoinedViewCoroutine, given the fragment, the joining uid, the
 * container and the card.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.live.chat.R
import io.agora.rtc2.IRtcEngineEventHandler
import scopes.AppScope
import kotlinx.coroutines.launch
import android.view.Gravity

/**
 * _fragment, _container and _card are used only as arguments to the user-joined coroutine; the
 * other events need just the context and resources.
 */
class RtcEventHandler(val _context: Application, val _resources: Resources, val _fragment: LiveRoomFragment2, val _container: FrameLayout, val _card: ViewGroup) : IRtcEngineEventHandler() {

    override fun onError(err: Int) {
        super.onError(err)
        val linearLayout = LinearLayout(this._context)
        val layoutParams2 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.layoutParams = layoutParams2
    }

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
        val imageView = ImageView(this._context)
        // The icon is 25 by 16 dp; at density 3.0 that is 75 by 48 px.
        val layoutParams3 = LinearLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, this._resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, this._resources.displayMetrics).toInt())
        imageView.setImageResource(R.drawable.ic48)
        imageView.layoutParams = layoutParams3
        // launch returns at once, so this callback finishes before the label work runs on
        // AppScope's scope.
        AppScope.scope().launch(block = RemoteFrameLabelCoroutine(this._context, this._resources))
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        val linearLayout = LinearLayout(this._context)
        // -1 is MATCH_PARENT for the width; the height is a fixed 53 dp.
        val layoutParams = RelativeLayout.LayoutParams(-1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53f, this._resources.displayMetrics).toInt())
        linearLayout.id = R.id.ll3
        // Together these rules place the row after iv9, level with its top and stretched to the
        // parent's end, with 15 dp and 12 dp side margins.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv9)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
        layoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, this._resources.displayMetrics).toInt()
        layoutParams.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, this._resources.displayMetrics).toInt()
        layoutParams.addRule(RelativeLayout.END_OF, R.id.iv9)
        linearLayout.setBackgroundResource(R.drawable.bg_52)
        linearLayout.gravity = Gravity.CENTER
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.layoutParams = layoutParams
    }

    /**
     * Only forwards to the superclass; stats may be null.
     */
    override fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats?) {
        super.onRemoteVideoStats(stats)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        val imageView = ImageView(this._context)
        val layoutParams5 = FrameLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, this._resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, this._resources.displayMetrics).toInt())
        imageView.id = R.id.iv7
        layoutParams5.gravity = 8388629
        layoutParams5.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, this._resources.displayMetrics).toInt()
        imageView.setImageResource(R.drawable.ic14)
        imageView.layoutParams = layoutParams5
        // uid is passed by value at event time, so each coroutine works on the user whose join
        // started it, even if more joins follow.
        AppScope.scope().launch(block = UserJoinedViewCoroutine(this._context, this._resources, this._fragment, uid, this._container, this._card))
    }
}
