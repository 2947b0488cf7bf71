package com.live.chat.fragment

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bindings.LiveRoomBinding
import app.handlers.ClickHandler
import app.records.ApiResponse
import app.records.ChatItemHolder
import app.records.Document
import app.records.ImChatMsgBean
import app.records.ImMsgAck
import app.records.ItemSettings
import app.records.Memo
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.live.chat.CustomApp
import com.live.chat.R
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.ImeLayoutListener
import com.live.chat.base.PermissionHelper
import com.live.chat.base.websocket.MessageListener
import com.live.chat.base.websocket.WebSocketManager
import io.agora.rtc2.IRtcEngineEventHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.Call
import kotlin.jvm.internal.Ref

/**
 * The call screen (109). Room modes 0 (a call the user placed or accepted) and 1 (a random match) are RTC calls:
 * the server names the channel (RequestCallCallback), the engine joins it with the user's video in fl3, the host's
 * video shows in fl2 once the host joins (CallEventHandler), and each minute is charged (heartbeatLoop). Room mode 2
 * plays the host's video (roomTitle) once the user answers (startView).
 */
class LiveRoomFragment3 : Fragment() {
    lateinit var binding: LiveRoomBinding

    var liveId = ""
    var anchorName = ""
    var anchorAvatar = ""
    var roomMode = DEFAULT_TYPE
    /** The host's number ("owuhngwazmvi"), the receiver of the call's chat messages. */
    var peerId = ""
    /** Room mode 2: the URL of the host's video ("yuinm"), its id ("tubbec") and its length in seconds ("tasxcuij"). */
    var roomTitle = ""
    var videoId = 0
    var videoDuration = 0
    /** The gift panel sends to the host. */
    val uid: String get() = liveId
    val peerName: String get() = anchorName

    /** The user follows the host. */
    var isMicOn = false
    /** The user's microphone is muted. */
    var isMuted = false
    /** The host's sound is muted. */
    var isReady = false
    /** The user's camera is off. */
    var isStarted = false
    /** The camera is switched to the other side. */
    var paused = false
    var isRemoteJoined = false
    /** Room mode 2: the video has started. */
    var isOverlayShown = false
    /** Room mode 2: when the video started and ended, in epoch seconds. */
    var startTime = 0
    var endTime = 0

    var rtcEventHandler: IRtcEngineEventHandler? = null
    /** The per-minute charge (heartbeatLoop). */
    var loadJob: Job? = null
    /** The delayed call-failed dialog. */
    var websocketJob: Job? = null
    /** Room mode 2: the end of the video's length. */
    var timerJob: Job? = null
    private var startJob: Job? = null
    var callRequest: Call<ApiResponse<ItemSettings>>? = null
    var homeCall: Call<ApiResponse<Document>>? = null
    var balanceCall: Call<ApiResponse<Any>>? = null
    var infoCall: Call<ApiResponse<Any?>?>? = null
    var followCall: Call<ApiResponse<Any>>? = null
    var userInfoCall: Call<ApiResponse<Memo>>? = null
    var gridDialog: GridDialogFragment? = null
    val messages: MutableList<ChatItemHolder> = ArrayList()
    private var player: ExoPlayer? = null
    private var imeListener: ImeLayoutListener? = null
    private var stopped = false

    /** The host's chat messages arrive over the socket during the call. */
    private val socketListener = object : MessageListener {
        override fun onMessage(message: ImChatMsgBean?) {
            if (message != null && message.msgType == 0 && message.from == liveId) {
                MainScope().launch {
                    if (view != null) RcvNewMsgCoroutine(CustomApp.getInstance(), resources, this@LiveRoomFragment3, message).run()
                }
            }
        }

        override fun onAck(imMsgAck: ImMsgAck?) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LiveRoomBinding.bind(inflater.inflate(R.layout.fragment_27, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments ?: Bundle()
        liveId = args.getString("lymphad") ?: ""
        anchorName = args.getString("moivnis") ?: ""
        anchorAvatar = args.getString("ionwdivn") ?: ""
        roomMode = args.getInt("owmiimvi", DEFAULT_TYPE)
        peerId = args.getInt("owuhngwazmvi").toString()
        roomTitle = args.getString("yuinm") ?: ""
        videoId = args.getInt("tubbec")
        videoDuration = args.getInt("tasxcuij")
        val app = CustomApp.getInstance()
        val res = app.resources

        binding.nameText.text = anchorName
        if (anchorAvatar.isNotEmpty()) {
            binding.avatarView.setImageURI(anchorAvatar)
            binding.videoCover.setImageURI(anchorAvatar)
        }
        binding.messageList.layoutManager = LinearLayoutManager(requireContext())
        binding.messageList.adapter = MessageAdapter(messages)
        binding.closeButton.setOnClickListener { showLeaveDialog() }
        binding.toggleImage.setOnClickListener(ActionClickListener2(this, 0))
        binding.chatButton.setOnClickListener(ActionClickListener2(this, 1))
        binding.muteIcon.setOnClickListener(ChatButtonClickListener(this, app, res, 0))
        binding.hangupButton.setOnClickListener(ChatButtonClickListener(app, res, this))
        binding.sendButton.setOnClickListener(ChatButtonClickListener(this, app, res, 2))
        binding.inputButton.setOnClickListener(ClickHandler(this, app, res, 0))
        binding.muteButton.setOnClickListener(ClickDispatcher(this, Ref.FloatRef(), app, res, 0))
        binding.switchButton.setOnClickListener(CameraSwitchClickListener(this, app, res))
        binding.cameraIcon.setOnClickListener(FragmentClickListener(this, app, res))
        binding.beautyButton.setOnClickListener(FragmentClickListener(app, res, this))
        binding.startView.setOnClickListener(ClickHandler(this, 6))
        binding.permissionButton.setOnClickListener { showPermissionDialog() }
        binding.contentLayout.setOnTouchListener(ProgressTouchListener(this, app))
        val window = requireActivity().window
        imeListener = ImeLayoutListener(requireActivity(), window, IntArray(1), CallFooterLayouter(app, res, this), app, res)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(imeListener)
        WebSocketManager.addListener(socketListener)
        homeCall = ApiClient.service.getDocument(liveId).apply { enqueue(HomeDataCallback(this@LiveRoomFragment3, app, res)) }

        if (roomMode == 2) {
            // The host's video: the user answers with startView.
            binding.callingLayout.visibility = View.GONE
            binding.fl3.visibility = View.GONE
            binding.playerView.visibility = View.VISIBLE
            binding.videoCover.visibility = View.VISIBLE
            binding.startView.visibility = View.VISIBLE
        } else if (PermissionHelper.hasPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            startJob = MainScope().launch { callDelayedCoroutine(this@LiveRoomFragment3) }
        } else {
            hideAll()
        }
    }

    /** Starts the session: room mode 2 plays the video at title, the other modes ask the server for the call. */
    fun playVideo(title: String) {
        if (view == null || stopped) return
        if (roomMode != 2) {
            callRequest = ApiClient.service.requestCall(liveId)
            callRequest?.enqueue(RequestCallCallback(CustomApp.getInstance(), resources, this))
            return
        }
        val exoPlayer = ExoPlayer.Builder(requireContext()).build()
        player = exoPlayer
        binding.playerView.player = exoPlayer
        exoPlayer.addAnalyticsListener(CallPlayerListener(this))
        exoPlayer.setMediaItem(MediaItem.fromUri(title))
        exoPlayer.prepare()
        exoPlayer.play()
    }

    /** Hides the "calling" cover once the host has joined. */
    fun updateOverlay() {
        if (view == null) return
        binding.callingLayout.visibility = if (isRemoteJoined) View.GONE else View.VISIBLE
    }

    /** Without camera and microphone access only the permission request shows. */
    fun hideAll() {
        binding.startView.visibility = View.INVISIBLE
        binding.loadingView.visibility = View.INVISIBLE
        binding.contentLayout.visibility = View.INVISIBLE
        binding.permissionLayout.visibility = View.VISIBLE
        showPermissionDialog()
    }

    /** Tells the server the call's state (status 2: the user hung up). */
    fun reportStatus(status: Int, reason: Int) {
        ApiClient.service.reportCallStatus(liveId, CallOverlayManager.currentPlanName, status, reason)
            .enqueue(SimpleResponseCallback())
    }

    /** Room mode 2: records the finished video session (status 0 played to the end, 2 left by the user). */
    fun startLiveSession(status: Int) {
        ApiClient.service.recordVideoCall(liveId, videoId, startTime, endTime, status).enqueue(SimpleResponseCallback())
    }

    /** Ends the call and returns to the previous screen. */
    fun exitRoom() {
        stopSession()
        activity?.finish()
    }

    /** The coins ran out: the call ends and the recharge sheet opens; closing it leaves the room. */
    fun showRecharge() {
        stopSession()
        val sheet = FragmentSheetDialog()
        sheet.arguments = Bundle()
        sheet.dismissListener = object : DismissListener2 {
            override fun onDismiss() {
                exitRoom()
            }
        }
        sheet.show(childFragmentManager, "omowccviern")
    }

    /** Leaves the RTC channel, stops the video, the jobs and the requests; runs once. */
    private fun stopSession() {
        if (stopped) return
        stopped = true
        startJob?.cancel()
        loadJob?.cancel()
        websocketJob?.cancel()
        timerJob?.cancel()
        callRequest?.cancel()
        val handler = rtcEventHandler
        if (handler != null) {
            RtcHolder.engine?.removeHandler(handler)
            RtcHolder.engine?.leaveChannel()
            CallOverlayManager.currentPlanName = ""
        }
        player?.release()
        player = null
        WebSocketManager.client?.listeners?.remove(socketListener)
    }

    private fun showPermissionDialog() {
        val dialog = AlertDialog.Builder(requireContext()).setMessage(R.string.string122)
            .setPositiveButton(R.string.string123, null).setNegativeButton(R.string.string124, null).create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener(ClickDispatcher(dialog, CustomApp.getInstance(), resources, this))
    }

    private fun showLeaveDialog() {
        val dialog = AlertDialog.Builder(requireContext()).setMessage(R.string.string125)
            .setPositiveButton(R.string.string128, null).setNegativeButton(R.string.string124, null).create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener(CameraSwitchClickListener(CustomApp.getInstance(), dialog, this))
    }

    override fun onDestroyView() {
        stopSession()
        homeCall?.cancel()
        requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(imeListener)
        super.onDestroyView()
    }

    /** The call's chat: "name: message", with the translation below once it has come. */
    class MessageAdapter(private val items: List<ChatItemHolder>) : RecyclerView.Adapter<MessageAdapter.Holder>() {
        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val text = TextView(parent.context)
            text.setTextColor(Color.WHITE)
            text.textSize = 14f
            text.setPadding(0, 4, 0, 4)
            return Holder(text)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val line = if (item.name.isNullOrEmpty()) item.msg else "${item.name}: ${item.msg}"
            holder.text.text = if (item.translated.isNullOrEmpty()) line else "$line\n${item.translated}"
        }
    }

    companion object {
        const val DEFAULT_TYPE = 0

        @JvmStatic
        fun playVideo(f: LiveRoomFragment3, title: String) = f.playVideo(title)
    }
}
