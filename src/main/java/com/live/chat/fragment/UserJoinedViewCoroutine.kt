/*
 * Coroutine body for a user joining a live room, run with the fragment, the joined uid and the two
 * views it changes. It checks that the fragment is attached, creates the TextureView from the
 * fragment's context, and reaches the engine through RtcHolder. It calls no suspending function,
 * so it finishes in a single run.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import com.live.chat.CustomApp
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas
import kotlinx.coroutines.CoroutineScope
import android.view.Gravity

/**
 * Binds the joined user's video to a new TextureView added to _container, then shows _card.
 */
class UserJoinedViewCoroutine(
    private val _context: Application,
    private val _resources: Resources,
    private val _fragment: LiveRoomFragment2,
    private val _uid: Int,
    private val _container: FrameLayout,
    private val _card: ViewGroup
) : suspend (CoroutineScope) -> Unit {

    /**
     * The steps up to the context check run even when the fragment is detached; the container and
     * card change only after that check.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val imageView = ImageView(this._context)
        // A 53dp square, bottom-aligned in a RelativeLayout, 12dp from the left and 48dp above the
        // bottom; each dp value is converted with _resources.
        val layoutParams = RelativeLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53f, this._resources.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53f, this._resources.displayMetrics).toInt())
        imageView.id = R.id.iv9
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        layoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, this._resources.displayMetrics).toInt()
        layoutParams.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, this._resources.displayMetrics).toInt()
        imageView.setBackgroundResource(R.drawable.bg_51)
        imageView.setImageResource(R.drawable.ic46)
        imageView.layoutParams = layoutParams
        // A fragment that is no longer attached has no context, and nothing is set up.
        val context: Context = this._fragment.context ?: return
        val uid = this._uid
        val appContext: Context = CustomApp.getInstance()
        val resources = appContext.resources
        val textView = TextView(appContext)
        val layoutParams1 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        textView.id = R.id.tv1
        layoutParams1.gravity = Gravity.CENTER
        textView.setTextColor(Color.parseColor("#FFFFFF"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.layoutParams = layoutParams1
        // A new TextureView is made on every call, so each join replaces the previous view instead
        // of reusing it.
        val textureView: TextureView = RtcEngine.CreateTextureView(context)
        // Added to the container before setupRemoteVideo so the surface exists when the engine
        // binds to it; the container holds only the latest join's view.
        this._container.removeAllViews()
        this._container.addView(textureView)
        val progressBar: View = ProgressBar(appContext)
        val layoutParams2 = RelativeLayout.LayoutParams(-1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics).toInt())
        progressBar.id = R.id.pb
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.fl1)
        progressBar.layoutParams = layoutParams2
        // With no engine in RtcHolder, the TextureView stays in the container unbound, and the
        // card below is still shown.
        val rtcEngine: RtcEngine? = RtcHolder.engine
        if (rtcEngine != null) {
            // The canvas ties this TextureView to uid, so video from that remote user renders into
            // it.
            rtcEngine.setupRemoteVideo(VideoCanvas(textureView, 1, uid))
        }
        val frameLayout: View = FrameLayout(appContext)
        val layoutParams3 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        frameLayout.id = R.id.fl2
        frameLayout.layoutParams = layoutParams3
        // The card becomes visible only on the attached path, after the video view is in place; a
        // detached fragment leaves it as it was.
        this._card.visibility = View.VISIBLE
    }
}
