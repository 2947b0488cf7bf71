package com.live.chat.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.bindings.LiveItemBinding
import app.bindings.LiveListBinding
import app.records.ApiResponse
import app.records.Batch
import app.records.Order
import app.records.Pair2
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Home page 0: the server's hosts as a video list, one full-screen host per page. When a scroll
 * settles, the page it settled on joins that host's live channel (ScrollLoadListener2); near the
 * end of the list the next page of hosts is asked for.
 */
class LiveRoomFragment2 : Fragment() {

    var binding: LiveListBinding? = null

    /** Snaps the list to one host per screen; the scroll listener asks it for the settled page. */
    val snapHelper = PagerSnapHelper()

    /** The adapter holds this same list, so every change is followed by a notify call. */
    val items = ArrayList<Order>()

    /** The page to ask for next; 0 or less once the server has no more. */
    var pageCount = 0
    var isLoading = false
    var playPending = false

    val scrollListener = ScrollLoadListener2(this)

    /** The channel being shown: its event handler, the video container and the card around it. */
    var rtcHandler: IRtcEngineEventHandler? = null
    var playingContainer: FrameLayout? = null
    var playingCard: ViewGroup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val listBinding = LiveListBinding.inflate(inflater, container, false)
        binding = listBinding
        return listBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = binding!!.list1
        list.layoutManager = LinearLayoutManager(requireContext())
        snapHelper.attachToRecyclerView(list)
        list.adapter = RoomAdapter(layoutInflater, items, ItemActionLambda(this))
        list.addOnScrollListener(scrollListener)
        fetchPage(0)
    }

    override fun onResume() {
        super.onResume()
        playSettledPage()
    }

    override fun onPause() {
        super.onPause()
        releaseCurrentPlayer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Plays the page the list has settled on, once the list has laid out the rows it was given. */
    fun playSettledPage() {
        val list = binding?.list1 ?: return
        // One pending play at a time: a second join would leave the first one's video behind.
        if (playPending) return
        playPending = true
        list.doOnLayout {
            playPending = false
            if (isResumed && items.isNotEmpty()) {
                scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE)
            }
        }
    }

    /** Page 0 replaces the list; later pages are appended. */
    fun fetchPage(page: Int) {
        if (isLoading) return
        isLoading = true
        val request = Pair2()
        request.keyword = ""
        request.total = CallOverlayManager.pendingTotal
        ApiClient.service.submitAssault(page, request).enqueue(object : Callback<ApiResponse<Batch>> {
            override fun onFailure(call: Call<ApiResponse<Batch>>, t: Throwable) {
                isLoading = false
            }

            override fun onResponse(call: Call<ApiResponse<Batch>>, response: Response<ApiResponse<Batch>>) {
                isLoading = false
                val body = response.body()
                if (body == null || body.code != 0) return
                if (page == 0) items.clear()
                val start = items.size
                body.data.items?.let { items.addAll(it) }
                pageCount = body.data.nextPage
                val list = binding?.list1 ?: return
                if (page == 0) {
                    list.adapter?.notifyDataSetChanged()
                    playSettledPage()
                } else {
                    list.adapter?.notifyItemRangeInserted(start, items.size - start)
                }
            }
        })
    }

    /**
     * Joins the host's channel as audience; the event handler puts the host's video into
     * container and shows card once the host is seen. The shared engine is rebuilt only when the
     * app id changes.
     */
    fun joinVideoChannel(appId: String?, channel: String, uid: Int, container: FrameLayout, card: ViewGroup) {
        val app = CustomApp.getInstance()
        val handler = RtcEventHandler(app, app.resources, this, container, card)
        rtcHandler = handler
        playingContainer = container
        playingCard = card
        if (RtcHolder.channelName != appId) {
            RtcEngine.destroy()
            val config = RtcEngineConfig()
            config.mContext = app
            config.mAppId = appId
            config.mEventHandler = handler
            RtcHolder.engine = RtcEngine.create(config)
            RtcHolder.channelName = appId ?: ""
        } else {
            RtcHolder.engine?.addHandler(handler)
        }
        val engine = RtcHolder.engine ?: return
        engine.enableVideo()
        val options = ChannelMediaOptions()
        options.clientRoleType = Constants.CLIENT_ROLE_AUDIENCE
        engine.joinChannel("", channel, uid, options)
    }

    /** Leaves the channel being shown and clears its video. */
    fun releaseCurrentPlayer() {
        val handler = rtcHandler
        if (handler != null) {
            RtcHolder.engine?.removeHandler(handler)
            RtcHolder.engine?.leaveChannel()
        }
        rtcHandler = null
        playingContainer?.removeAllViews()
        playingCard?.visibility = View.GONE
        playingContainer = null
        playingCard = null
    }

    /** Ends the host's video, e.g. when the user leaves it for the wallet. */
    fun handleCallEnd() {
        releaseCurrentPlayer()
    }

    /** The context a message row opens the wallet with. */
    class MessageHolder(val context: Context?)

    class RoomHolder(val binding: LiveItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * One host per page: cover and avatar, name, and the profile (iv1), chat (iv3) and call (iv4)
     * buttons; onPick gets (0 profile, 1 call, 2 chat) and the position.
     */
    class RoomAdapter(
        val inflater: LayoutInflater,
        val items: List<Order>,
        val onPick: (Int, Int) -> Unit
    ) : RecyclerView.Adapter<RoomHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomHolder {
            return RoomHolder(LiveItemBinding.inflate(inflater, parent, false))
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RoomHolder, position: Int) {
            val item = items[position]
            val binding = holder.binding
            binding.fl3.removeAllViews()
            binding.card1.visibility = View.GONE
            if (!TextUtils.isEmpty(item.head)) {
                binding.iv2.setImageURI(item.head)
                binding.iv1.setImageURI(item.head)
            } else {
                binding.iv2.setImageURI(null as String?)
                binding.iv1.setImageURI(null as String?)
            }
            binding.tv1.text = item.name
            binding.iv1.setOnClickListener(ActionClickListener(this, position, 1))
            binding.iv3.setOnClickListener(RoomItemClickListener(this, position, 0))
            binding.iv4.setOnClickListener { onPick(1, position) }
        }
    }
}
