/*
 * Turns Agora RTC engine callbacks into changes on a live-room fragment. The first decoded remote
 * frame and a remote stats report both mark the fragment's remote side as joined and refresh its
 * overlay. A remote user joining binds that user's stream to a new texture view inside the
 * fragment's fl2 container. Work that touches the fragment runs in coroutines launched from
 * appScope instead of inline in the engine callback, and the join path first checks that the
 * fragment still has a context. The handler keeps no state of its own: the shared state lives on
 * LiveRoomFragment3 and on RtcHolder's engine.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import com.live.chat.CustomApp
import scopes.AppScope.scope as appScope
import kotlinx.coroutines.launch
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas

/**
 * Receives the application, its resources and the fragment whose join flag, overlay and
 * remote-video container these callbacks update.
 */
internal class CallEventHandler(private val context: Application, private val res: Resources, private val fragment: LiveRoomFragment3) : IRtcEngineEventHandler() {

    override fun onError(err: Int) {
        super.onError(err)
        LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
        }
    }

    /**
     * Fired when the first frame from a remote uid is decoded; width, height and elapsed are never
     * read, so only the arrival of video matters here.
     */
    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
        ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25F, res.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, res.displayMetrics).toInt())
            setImageResource(com.live.chat.R.drawable.ic48)
        }
        // The flag and overlay changes happen inside the launched coroutine, not inside the engine
        // callback itself.
        appScope().launch {
            TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, res.displayMetrics).toInt()
                }
                setText(com.live.chat.R.string.string52); setTextColor(Color.parseColor("#FFFFFF")); setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
                setTypeface(Typeface.DEFAULT_BOLD)
            }
            // isRemoteJoined is assigned before updateOverlay runs, so a refresh that reads the
            // flag sees true; a repeated call assigns the same value and refreshes again.
            fragment.isRemoteJoined = true
            fragment.updateOverlay()
        }
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        LinearLayout(context).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53F, res.displayMetrics).toInt()).apply {
                id = com.live.chat.R.id.ll3
                addRule(RelativeLayout.ALIGN_TOP, com.live.chat.R.id.iv9)
                addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15F, res.displayMetrics).toInt()
                rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12F, res.displayMetrics).toInt()
                addRule(RelativeLayout.END_OF, com.live.chat.R.id.iv9)
            }
            setBackgroundResource(com.live.chat.R.drawable.bg_52)
            gravity = Gravity.CENTER
            orientation = LinearLayout.VERTICAL
        }
    }

    /**
     * The stats object is never read, so even a null report marks the remote side joined; every
     * report repeats the same flag set and overlay refresh.
     */
    override fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats?) {
        super.onRemoteVideoStats(stats)
        appScope().launch {
            fragment.isRemoteJoined = true
            fragment.updateOverlay()
        }
    }

    /**
     * Called when a remote user enters the channel; the uid is captured by the coroutine below and
     * later used to bind that user's video.
     */
    override fun onUserJoined(uid: Int, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32F, res.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32F, res.displayMetrics).toInt()).apply {
                id = com.live.chat.R.id.iv7
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
                rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, res.displayMetrics).toInt()
            }
            setImageResource(com.live.chat.R.drawable.ic14)
        }
        appScope().launch {
            ImageView(context).apply {
                layoutParams = RelativeLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53F, res.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53F, res.displayMetrics).toInt()).apply {
                    id = com.live.chat.R.id.iv9
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                    leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12F, res.displayMetrics).toInt()
                    bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48F, res.displayMetrics).toInt()
                }
                setBackgroundResource(com.live.chat.R.drawable.bg_51)
                setImageResource(com.live.chat.R.drawable.ic46)
            }
            // If the fragment is no longer attached when this block runs, there is no context and
            // nothing is set up.
            val fragmentContext = fragment.context ?: return@launch
            // fl2 from the fragment's view binding hosts the remote video, and it is read only
            // after the context check above has passed.
            val remoteContainer: ViewGroup = fragment.binding.fl2
            val appContext = CustomApp.ApplicationHolder.getInstance()
            val appResources = appContext.resources
            TextView(appContext).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER
                }
                id = com.live.chat.R.id.tv1
                setTextColor(Color.parseColor("#FFFFFF"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22F)
                setTypeface(Typeface.DEFAULT_BOLD)
            }
            // Remote video is rendered into the fragment's container
            val textureView = RtcEngine.CreateTextureView(fragmentContext)
            // fl2 is cleared first, so it holds only the texture view of the latest onUserJoined
            // call.
            remoteContainer.removeAllViews()
            // The texture view is placed in the container before it is handed to the engine below.
            remoteContainer.addView(textureView)
            ProgressBar(appContext).apply {
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1F, appResources.displayMetrics).toInt()).apply {
                    addRule(RelativeLayout.BELOW, com.live.chat.R.id.fl1)
                }
                id = com.live.chat.R.id.pb
            }
            // Binds this uid's stream to the texture view in hidden render mode, which fills the
            // view and crops any overflow instead of letterboxing. If RtcHolder.engine is null,
            // nothing is bound and fl2 keeps an empty texture view. Example: when a second user
            // joins, the first user's view is removed and only the second texture view remains.
            RtcHolder.engine?.setupRemoteVideo(VideoCanvas(textureView, VideoCanvas.RENDER_MODE_HIDDEN, uid))
            FrameLayout(appContext).apply {
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                id = com.live.chat.R.id.fl2
            }
        }
    }
}
