/*
 * Handles the result of a request that returns item settings for a live room, and then either
 * leaves the room, prompts the user, or starts streaming. A nonzero code other than 1 shows the
 * server message and calls exitRoom. Code 1 schedules a delayed dialog or shows a bottom sheet,
 * depending on the fragment's roomMode. Code 0 creates or reuses the shared RtcHolder engine,
 * attaches a fresh CallEventHandler, previews the local camera into the fragment's fl3 container
 * and joins the channel as a broadcaster. Finally it launches heartbeatLoop and stores that job on
 * the fragment in loadJob.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.video.VideoCanvas
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse
import app.records.ItemSettings

/**
 * Retrofit callback bound to one LiveRoomFragment3 whose jobs, event handler and binding it reads
 * and writes. The response path calls requireContext, which throws if the fragment is no longer
 * attached, so it must run while the fragment is attached.
 */
class RequestCallCallback(
    private val application: Application,
    private val resources: Resources,
    val fragment: LiveRoomFragment3
) : Callback<ApiResponse<ItemSettings>> {
    /**
     * A network failure shows the error and leaves the room, like a nonzero error code.
     */
    override fun onFailure(call: Call<ApiResponse<ItemSettings>>, t: Throwable) {
        // A request cancelled because the room is being left has nothing to report.
        if (!call.isCanceled) {
            // The toast falls back to the throwable's toString when it has no message, so a null
            // message still shows the exception class name.
            Toast.makeText(application, t.message ?: t.toString(), Toast.LENGTH_SHORT).show()
            fragment.exitRoom()
        }
        TextView(application).also {
            it.id = R.id.tv5
            it.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.BELOW, R.id.ll1)
                // applyDimension turns dp into pixels by the display density; at density 2.0, 12
                // dp becomes 24 px and 30 dp becomes 60 px after toInt truncation.
                leftMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12f,
                    resources.displayMetrics
                ).toInt()
                topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    30f,
                    resources.displayMetrics
                ).toInt()
            }
            it.setText(R.string.string25)
            it.setTextColor(Color.parseColor("#FFFFFF"))
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            it.visibility = View.GONE
        }
    }

    override fun onResponse(
        call: Call<ApiResponse<ItemSettings>>,
        response: Response<ApiResponse<ItemSettings>>
    ) {
        // Retrofit gives a null body for unsuccessful HTTP responses; in that case this method
        // does nothing at all, so the room stays open and no message is shown.
        val result: ApiResponse<ItemSettings>? = response.body()
        if (result != null) {
            // Code 0 is the only value that reaches the streaming setup; every other code ends at
            // the return below.
            if (result.code() != 0) {
                if (result.code() != 1) {
                    // A null server message becomes an empty toast text rather than a null passed
                    // to makeText.
                    Toast.makeText(fragment.requireContext(), result.message() ?: "", Toast.LENGTH_SHORT).show()
                    fragment.exitRoom()
                } else {
                    // With roomMode 1 the user gets a dialog after a three second delay, and both
                    // of its buttons leave the room.
                    if (fragment.roomMode == 1) {
                        // Cancelling the previous websocketJob first stops an earlier pending
                        // dialog from still appearing after this one is stored; a cancel during
                        // the delay means the dialog is never built.
                        fragment.websocketJob?.cancel()
                        // MainScope runs on the main dispatcher, which the dialog code needs. It
                        // is not tied to the fragment lifecycle, so the job is held in
                        // websocketJob to allow cancellation.
                        fragment.websocketJob = MainScope().launch {
                            showDialogCoroutine(fragment)
                        }
                    } else {
                        // Other modes show FragmentSheetDialog with an empty Bundle; when
                        // fragmentManager is null, such as after the fragment detaches, the sheet
                        // is skipped without notice.
                        FragmentSheetDialog().apply {
                            arguments = Bundle()
                        }.also { dialog ->
                            fragment.fragmentManager?.let { dialog.show(it, "omowccviern") }
                        }
                    }
                }

                TextView(application).also {
                    it.id = R.id.tv3
                    it.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                        addRule(RelativeLayout.ALIGN_TOP, R.id.ll1)
                        leftMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8f,
                            resources.displayMetrics
                        ).toInt()
                        addRule(RelativeLayout.END_OF, R.id.ll2)
                    }
                    it.setBackgroundResource(R.drawable.bg_22)
                    it.setTextColor(Color.parseColor("#3989F7"))
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                }
                // Returning here keeps both the code 1 prompt path and the error path away from
                // the engine setup below.
                return
            }

            LinearLayout.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12f,
                    resources.displayMetrics
                ).toInt(), TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12f,
                    resources.displayMetrics
                ).toInt()
            ).also { layoutParams ->
                ImageView(application).also {
                    it.setImageResource(R.drawable.ic12)
                    it.layoutParams = layoutParams
                }
            }
            // The same cid serves as the overlay's plan name and as the channel joined below.
            val settings = result.data()
            CallOverlayManager.currentPlanName = settings.cid
            val context = fragment.requireContext()
            val appId = settings.streamAppId
            val token = settings.streamToken
            val channel = settings.cid
            // This uid is used for both the local VideoCanvas and joinChannel, so the preview and
            // the joined stream refer to the same local user.
            val uid = CallOverlayManager.createLabelView()
            val container = fragment.binding.fl3
            val customApp = CustomApp.getInstance()
            val customResources = customApp.resources

            // A new handler is built on every code 0 response. It becomes the event handler of a
            // newly created engine, or it is added with addHandler to the engine already held.
            fragment.rtcEventHandler = CallEventHandler(
                customApp,
                customResources,
                fragment
            )

            // RtcHolder.channelName stores the app id that the current engine was created with. A
            // different app id forces destroy and recreate, while a repeat of the same app id
            // takes the else branch and reuses the engine.
            if (!RtcHolder.channelName.equals(appId)) {
                LinearLayout(customApp).also {
                    it.layoutParams = LinearLayout.LayoutParams(
                        -2,
                        -2
                    )
                    it.gravity = Gravity.CENTER_VERTICAL
                    it.orientation = LinearLayout.HORIZONTAL
                }
                // The static destroy releases any existing engine before a new one is created for
                // this app id.
                RtcEngine.destroy()
                try {
                    RtcEngineConfig().also { config ->
                        ImageView(customApp).also {
                            it.layoutParams = LinearLayout.LayoutParams(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    17f,
                                    customResources.displayMetrics
                                ).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, customResources.displayMetrics).toInt()
                            )
                            it.setImageResource(R.drawable.ic47)
                        }
                        // The engine gets the application instance as its context, so the shared
                        // engine is not bound to one activity's context.
                        config.mContext = CustomApp.getInstance()
                        config.mAppId = appId
                        config.mEventHandler = fragment.rtcEventHandler
                        TextView(customApp).also {
                            it.id = R.id.iv10
                            it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also { params ->
                                params.leftMargin = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    6f,
                                    customResources.displayMetrics
                                ).toInt()
                            }
                            it.setTextColor(Color.parseColor("#FFFFFF"))
                            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                        }
                        RtcHolder.engine = RtcEngine.create(
                            config
                        )

                        // The app id is recorded only after create returns, so a create that
                        // throws never marks this id as current.
                        RtcHolder.channelName = appId
                        ProgressBar(customApp).also {
                            it.id = R.id.pb
                            it.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).also { params ->
                                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure from building the engine is rethrown unchecked with the original
                    // message, so it propagates out of onResponse instead of being shown to the
                    // user.
                    throw RuntimeException("Check the error. msg = " + e.message)
                }
            } else {
                ImageView(customApp).also {
                    it.id = R.id.iv1
                    it.layoutParams = FrameLayout.LayoutParams(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            32f,
                            customResources.displayMetrics
                        ).toInt(), TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            32f,
                            customResources.displayMetrics
                        ).toInt()
                    ).also { params ->
                        params.gravity = Gravity.CENTER_VERTICAL
                        params.leftMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            11f,
                            customResources.displayMetrics
                        ).toInt()
                    }
                    it.setImageResource(R.drawable.ic7)
                }

                // When the engine is reused, addHandler registers the new handler alongside any
                // already attached; a null engine skips this.
                RtcHolder.engine?.addHandler(fragment.rtcEventHandler)
            }

            TextView(customApp).also {
                it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER
                }
                it.setText(R.string.string19)
                it.setTextColor(Color.parseColor("#FFFFFF"))
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                it.typeface = Typeface.DEFAULT_BOLD
            }

            // If no engine is held, preview, joining and muting are all skipped, but the heartbeat
            // below still starts.
            RtcHolder.engine?.apply {
                // Video must be enabled before startPreview for the local camera to render.
                enableVideo()
                startPreview()

                SwipeRefreshLayout(customApp).also {
                    it.id = R.id.refresh1
                    it.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT).apply {
                        addRule(RelativeLayout.BELOW, R.id.fl1)
                    }
                }

                // The texture view is created with the fragment's context and added to the fl3
                // container, which is where the local preview appears.
                val textureView = RtcEngine.CreateTextureView(context)
                container.addView(textureView)

                RecyclerView(customApp).also {
                    it.id = R.id.list1
                    it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }

                // Render mode 1 is Agora's hidden mode, which fills the view and crops the
                // overflow; the canvas binds the texture view to uid.
                setupLocalVideo(VideoCanvas(textureView, 1, uid))

                val options = ChannelMediaOptions()

                ProgressBar(customApp).also {
                    it.id = R.id.pb
                    it.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                        addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                    }
                    it.visibility = View.GONE
                }

                // The broadcaster role makes this client publish its camera stream on joining.
                options.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER
                // Joins channel cid with the server token; the outcome of the join is reported
                // through rtcEventHandler callbacks.
                joinChannel(
                    token,
                    channel,
                    uid,
                    options
                )

                FrameLayout(customApp).also {
                    it.id = R.id.fl1
                    it.layoutParams = RelativeLayout.LayoutParams(
                        -1,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            50f,
                            customResources.displayMetrics
                        ).toInt()
                    )
                }

                val appContext = CustomApp.getInstance()
                val appContextResources = appContext.resources
                ImageView(appContext).also {
                    it.id = R.id.iv1
                    it.layoutParams = LinearLayout.LayoutParams(
                        -1,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            0f,
                            appContextResources.displayMetrics
                        ).toInt()
                    ).also { params ->
                        params.weight = 1f
                    }
                }

                // Remote audio is muted after joining, so other users' audio is not played on this
                // device.
                RtcHolder.engine?.muteAllRemoteAudioStreams(true)

                ImageView(customApp).also {
                    it.id = R.id.iv1
                    it.layoutParams = FrameLayout.LayoutParams(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            32f,
                            customResources.displayMetrics
                        ).toInt(), TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            32f,
                            customResources.displayMetrics
                        ).toInt()
                    ).also { params ->
                        params.gravity = Gravity.CENTER_VERTICAL
                        params.leftMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            11f,
                            customResources.displayMetrics
                        ).toInt()
                    }
                    it.setImageResource(R.drawable.ic7)
                }
            }

            TextView(application).also {
                it.id = R.id.tv4
                it.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        2f,
                        resources.displayMetrics
                    ).toInt()
                }
                it.setTextColor(Color.parseColor("#2CC197"))
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }

            // heartbeatLoop runs in MainScope, which outlives the fragment, so loadJob is the
            // stored handle for cancelling it.
            fragment.loadJob = MainScope().launch {
                heartbeatLoop(fragment)
            }
            return
        }
    }

}
