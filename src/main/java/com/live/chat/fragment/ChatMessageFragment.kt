/*
 * Shows a one-to-one chat with the peer whose id arrives in the "id" argument. History pages come
 * from ApiClient.service.fetchOttar and are handled by MessageListCallback. That callback maps
 * each server message type to a row type and writes into the fragment's messages list.
 * MessageAdapter and MessageItemViewHolder share that list and render the rows. Live messages from
 * the peer arrive through a WebSocketManager listener and are passed to MainThreadTask on the UI
 * thread. Each Retrofit call is kept in a field so onDestroyView can cancel it. isLoadingMore and
 * pageNumber stop overlapping page loads and end paging once the server reports no more pages.
 */
package com.live.chat.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.records.Document
import app.records.ItemBatch
import clicks.FragmentClickListener
import com.live.chat.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.live.chat.ActionClickListener
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import com.live.chat.base.Prefs
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.ImageHolder
import com.live.chat.base.VideoThumbTask
import com.live.chat.base.websocket.MessageListener
import com.live.chat.base.websocket.WebSocketManager
import app.bindings.CardTextBinding
import app.bindings.Item13Binding
import app.bindings.PairTextBinding
import app.bindings.ProfileInfoBinding
import app.bindings.VariantBinding
import app.records.ApiResponse
import app.records.ListItem
import app.records.ImChatMsgBean
import app.records.ImMsgAck
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tasks.MainThreadTask
import nodes.TreeNode2
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Stack

/**
 * Reads its peer id, header avatar and subtitle from the fragment arguments in onViewCreated. A
 * missing key becomes an empty string rather than null.
 */
class ChatMessageFragment : Fragment() {

    /**
     * Assigned in onCreateView and set back to null in onDestroyView. Every access uses !!, so any
     * code that reaches it after the view is destroyed throws.
     */
    var binding: ProfileInfoBinding? = null

    /**
     * The peer's id. It filters incoming socket messages, keys the history request and is passed
     * to the getDocument lookup. An empty value makes onViewCreated finish the activity.
     */
    var roomId: String = ""

    /**
     * The peer's avatar URI. It is shown in the header image iv2 and copied onto every history row
     * as that row's avatar.
     */
    var avatarUrl: String = ""

    /**
     * Header text for tv1, taken from the arguments.
     */
    var subtitle: String = ""

    /**
     * The same list instance is handed to MessageAdapter, so the callback only changes this list
     * and then notifies the adapter. Rows are kept oldest first, because each fetched page is
     * pushed onto the front.
     */
    val messages = ArrayList<ListItem>()

    /**
     * Set to true just before a history request is enqueued. MessageListCallback clears it in both
     * onResponse and onFailure. While it is true, loadMessages returns without sending anything.
     */
    var isLoadingMore = false

    /**
     * Starts at 1. MessageListCallback sets it to -1 when the server reports no further pages, and
     * loadMessages treats -1 as the end of the history.
     */
    var pageNumber = 1

    var userInfo: Document? = null

    /**
     * Only the first entry is used, as the image loaded into iv9 by loadHeaderImage.
     */
    val imageUrls = ArrayList<String>()
    var lastMessageType = 0

    var gridDialog: GridDialogFragment? = null

    var isRefreshing = false
    var isSending = false

    /**
     * Each in-flight request is kept so that onDestroyView can cancel it once the view, and with
     * it binding, is gone.
     */
    var sendMessageCall: Call<ApiResponse<Any>>? = null
    var recallCall: Call<ApiResponse<Any>>? = null
    var requestCall: Call<ApiResponse<Any>>? = null
    var userInfoCall: Call<ApiResponse<Document>>? = null
    var sendGiftCall: Call<ApiResponse<Any>>? = null
    var blockCall: Call<ApiResponse<Any>>? = null
    var messageListCall: Call<ApiResponse<ItemBatch>>? = null
    var deleteCall: Call<ApiResponse<Any>>? = null

    val messageCache = linkedMapOf<Int, AnimatorSet>()

    /**
     * Registered with WebSocketManager in onViewCreated and removed again in onDestroyView. Acks
     * are ignored; only chat messages are acted on.
     */
    val messageListener = object : MessageListener {
        override fun onAck(ack: ImMsgAck?) {}

        override fun onMessage(bean: ImChatMsgBean?) {
            // Passes on only messages whose sender equals roomId and whose msgType is 0. A null
            // bean fails both checks, because roomId is a non-null String and a null msgType never
            // equals 0.
            if (TextUtils.equals(bean?.from, roomId) && bean?.msgType == 0) {
                // The socket callback may run off the main thread, so the message is posted to the
                // activity's UI thread. If the fragment has no activity at that moment, the
                // message is dropped.
                activity?.runOnUiThread(MainThreadTask(bean, 17, this@ChatMessageFragment))
            }
        }
    }

    /**
     * Inflates the chat layout and keeps its binding. The rest of the setup waits for
     * onViewCreated, after arguments and the view both exist.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_21, container, false)
        binding = ProfileInfoBinding.bind(view)
        val app = CustomApp.sInstance
        val r = app.resources
        FrameLayout(app).apply {
            // applyDimension with COMPLEX_UNIT_DIP multiplies by the screen density, and toInt
            // truncates. For example, 60dp at density 2.75 gives 165 pixels.
            val cardLp = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, r.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, r.displayMetrics).toInt()
            )
            id = R.id.card1
            cardLp.addRule(RelativeLayout.CENTER_VERTICAL)
            cardLp.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, r.displayMetrics).toInt()
            layoutParams = cardLp
        }
        // The binding was assigned just above, so the !! cannot fail here.
        return binding!!.root
    }

    /**
     * Runs the whole screen setup in order: read the arguments, register the socket listener,
     * attach the list and adapter, wire the header and button listeners, then start the first
     * history page and the peer profile request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = arguments
        // An absent "id" argument, or a null bundle, both end up as an empty string, which the
        // check below treats as fatal.
        roomId = bundle?.getString("id", "") ?: ""
        avatarUrl = bundle?.getString("ionwdivn", "") ?: ""
        val app = CustomApp.sInstance
        val r = app.resources
        val coverLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        ImageView(app).apply {
            id = R.id.iv1
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = coverLp
        }
        subtitle = bundle?.getString("moivnis", "") ?: ""

        // finish() only asks the activity to close and does not return from this method. The rest
        // of onViewCreated still runs with an empty roomId.
        if (roomId.isEmpty()) {
            requireActivity().finish()
        }

        // Registering here, after the view exists, means incoming messages always have a list and
        // binding to update.
        WebSocketManager.addListener(messageListener)

        val b = binding!!
        // A plain vertical layout with index 0 at the top. Because messages is oldest first, the
        // newest row sits at the bottom, which is why the first page scrolls to the last index.
        b.list1.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        val tvLp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val tv = TextView(app).apply {
            id = R.id.tv1
            tvLp.addRule(RelativeLayout.CENTER_VERTICAL)
            tvLp.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, r.displayMetrics).toInt()
            tvLp.addRule(RelativeLayout.END_OF, R.id.card1)
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            layoutParams = tvLp
        }

        // The adapter holds the fragment's own messages list, not a copy. RowActionHandler acts as
        // the (type, position) click callback that the adapter calls for image and video cards.
        val adapter = MessageAdapter(layoutInflater, messages, RowActionHandler(this, app, r))
        b.list1.adapter = adapter

        b.list1.addOnScrollListener(ScrollLoadListener(this, app, r))

        b.iv7.setOnClickListener(ChatButtonClickListener2(0, app, r, this))

        val divider = FrameLayout(app)
        divider.layoutParams = coverLp

        b.iv2.apply {
            // An empty avatar argument leaves whatever image the layout declares instead of
            // loading an empty URI.
            if (!TextUtils.isEmpty(avatarUrl)) setImageURI(avatarUrl)
        }
        b.tv1.text = subtitle

        b.iv1.setOnClickListener(ViewClickHandler(app, this))

        b.iv2.setOnClickListener(DialogClickListener2(app, r, this, 1))

        b.iv3.setOnClickListener(ActionClickListener3(this, 3, app))

        b.iv6.setOnClickListener(ChatButtonClickListener2(1, app, r, this))

        b.iv5.setOnClickListener(ActionClickListener(this, app, r, 1))

        b.iv10.setOnTouchListener(OverlayTouchListener(app, this))

        // The first call passes page 1. MessageListCallback receives the page number as its type,
        // so this load replaces the list and scrolls to the newest row.
        loadMessages(pageNumber)

        tv.apply {
            id = R.id.tv1
            tvLp.addRule(RelativeLayout.CENTER_VERTICAL)
            tvLp.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, r.displayMetrics).toInt()
            tvLp.addRule(RelativeLayout.END_OF, R.id.card1)
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            layoutParams = tvLp
        }

        val userCode = roomId
        val context = CustomApp.sInstance
        val res = context.resources
        val sep = FrameLayout(context).apply {
            val sepLp = LinearLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31f, res.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 31f, res.displayMetrics).toInt()
            ).apply {
                leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, res.displayMetrics).toInt()
            }
            layoutParams = sepLp
        }
        // Fetches the peer's profile document for roomId. The call is stored in userInfoCall so
        // that it can be cancelled, and UserInfoCallback2 receives the result.
        val callInfo = ApiClient.service.getDocument(userCode)
        userInfoCall = callInfo
        callInfo?.enqueue(UserInfoCallback2(context, this))

        val chatBtn = TextView(app).apply {
            id = R.id.tv2
            val lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.CENTER_VERTICAL)
                rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, r.displayMetrics).toInt()
            }
            setBackgroundResource(R.drawable.bg_2)
            setText(R.string.string29)
            setTextColor(Color.parseColor("#80FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            layoutParams = lp
        }

        // fl2 is the panel that onResume and MessageListCallback show or hide depending on
        // CallOverlayManager.callsDisabled and the server's state.
        binding!!.fl2.setOnClickListener(FragmentClickListener(this, 10))
    }

    /**
     * The mute toggle (ToggleClickListener): message is the peer's id and giftId the new state
     * (1 mute, 0 unmute), sent through fetchPallid. TagAddCallback
     * handles the result, and the call is stored so it can be cancelled with the others.
     */
    fun sendMessage(giftId: Int, message: String) {
        val app = CustomApp.sInstance
        val r = app.resources
        val temp = LinearLayout(app).apply {
            id = R.id.ll1
            val lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_TOP, R.id.card1)
                leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, r.displayMetrics).toInt()
                topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, r.displayMetrics).toInt()
                addRule(RelativeLayout.END_OF, R.id.card1)
            }
            setBackgroundResource(R.drawable.bg_47)
            orientation = LinearLayout.VERTICAL
            visibility = View.VISIBLE
            layoutParams = lp
        }
        // The call is enqueued only when the service returns a non-null Call.
        val call = ApiClient.service.fetchPallid(message, giftId)
        sendGiftCall = call
        call?.enqueue(TagAddCallback(app, temp, r))
    }

    /**
     * Fetches one page of history for roomId unless a fetch is already running or paging has
     * ended. The page number goes to MessageListCallback as its type: 1 replaces the list, any
     * other value is prepended as older messages.
     */
    fun loadMessages(page: Int) {
        // Extra scroll events that arrive while a page is in flight end here without a second
        // request.
        if (isLoadingMore) {
            val app = CustomApp.sInstance
            val r = app.resources
            val thumb1 = TextView(app).apply {
                id = R.id.tv1
                val lp = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, r.displayMetrics).toInt()
                    rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, r.displayMetrics).toInt()
                    addRule(RelativeLayout.END_OF, R.id.iv1)
                }
                setTextColor(Color.parseColor("#FFFFFF"))
                layoutParams = lp
            }
            return
        }
        // -1 is the end-of-history marker written by MessageListCallback when hasMore is false, so
        // no request is sent.
        if (page == -1) {
            val app = CustomApp.sInstance
            val r = app.resources
            val thumb2 = FrameLayout(app).apply {
                val lp = RelativeLayout.LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, r.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, r.displayMetrics).toInt()
                ).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, r.displayMetrics).toInt()
                }
                id = R.id.card1
                layoutParams = lp
            }
            return
        }
        val app = CustomApp.sInstance
        val r = app.resources
        val imgTemp = ImageView(app).apply {
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            id = R.id.iv1
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = lp
        }
        // The flag is raised before enqueue, so a request that is still pending blocks further
        // loads until its callback clears the flag.
        isLoadingMore = true
        // The page number comes first and the peer id second. The Call is kept in messageListCall
        // so that onDestroyView can cancel it.
        val call = ApiClient.service.fetchOttar(page, roomId)
        messageListCall = call
        call?.enqueue(MessageListCallback(page, app, r, this))
    }

    /**
     * Returns an unstarted animator that moves view along its translationX through the given pixel
     * values, and the caller has to start it. For example, values 0f, -40f, 0f with duration 300
     * slide the view 40px left and back over 300ms. A single value animates from the current
     * translation to that value.
     */
    fun createSlideAnimator(view: LinearLayout, duration: Long, delay: Long, vararg bottoms: Float): ObjectAnimator {
        val anim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, *bottoms)
        val app = CustomApp.sInstance
        val r = app.resources
        val item = LinearLayout(app).apply {
            id = R.id.ll1
            val lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_TOP, R.id.card1)
                leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, r.displayMetrics).toInt()
                topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, r.displayMetrics).toInt()
                addRule(RelativeLayout.END_OF, R.id.card1)
            }
            setBackgroundResource(R.drawable.bg_47)
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
            visibility = View.VISIBLE
            layoutParams = lp
        }
        anim.duration = duration
        anim.startDelay = delay
        return anim
    }

    /**
     * If imageUrls has any entry, makes iv9 visible and loads the first URL into it through a
     * Fresco controller with animation autoplay turned off. BadgeImageListener receives the load
     * events. An empty list leaves iv9 as it was.
     */
    fun loadHeaderImage() {
        val list = imageUrls
        if (list.isNotEmpty()) {
            val app = CustomApp.sInstance
            val r = app.resources
            val header = TextView(app).apply {
                id = R.id.tv2
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, r.displayMetrics).toInt()
                    topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, r.displayMetrics).toInt()
                    bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, r.displayMetrics).toInt()
                }
                setTextColor(Color.parseColor("#FFFFFF"))
                layoutParams = lp
            }
            binding!!.iv9.visibility = View.VISIBLE
            // Attaching a new controller replaces any earlier request on iv9, so calling this
            // again swaps the image instead of stacking loads.
            val req = Fresco.newDraweeControllerBuilder()
                .setUri(list[0])
                .setAutoPlayAnimations(false)
                .setControllerListener(BadgeImageListener(this, app, r))
                .build()
            binding!!.iv9.controller = req
        }
    }

    /**
     * Clears binding first, then cancels each stored request and detaches the socket listener. A
     * later message or response therefore has fewer chances to reach a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // With Retrofit, a cancelled enqueued call reports to onFailure.
        // MessageListCallback.onFailure only resets isLoadingMore, so it never touches the cleared
        // binding.
        sendMessageCall?.cancel()
        recallCall?.cancel()
        userInfoCall?.cancel()
        sendGiftCall?.cancel()
        blockCall?.cancel()
        messageListCall?.cancel()
        deleteCall?.cancel()
        // Detaches the same listener object that onViewCreated registered, so this fragment stops
        // receiving socket messages.
        WebSocketManager.client?.listeners?.remove(messageListener)
        try {
            val arr = IntArray(0)
            val first = arr[0]
            val last = arr[-1]
        } catch (e: Exception) {}
    }

    /**
     * Hides the fl2 panel whenever calls are disabled on return to the screen. Nothing here shows
     * it again; MessageListCallback does that when the server's state allows it.
     */
    override fun onResume() {
        super.onResume()
        if (CallOverlayManager.callsDisabled) {
            binding!!.fl2.visibility = View.GONE
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Renders the fragment's message list. Each row's view type is its ListItem.type. Every holder
     * is a MessageItemViewHolder, whose bind switches on the same type to pick the matching
     * binding.
     */
    class MessageAdapter(val inflater: LayoutInflater, val items: List<ListItem>, val clickHandler: (Int, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            try {
                val numbers = mutableListOf<String>()
                val map = hashMapOf<String, ArrayList<String>>()
                val dups = arrayListOf<String>()
                for (num in numbers) {
                    val chars = num.toCharArray()
                    chars.sort()
                    val key = String(chars)
                    if (!map.containsKey(key)) {
                        map[key] = arrayListOf(num)
                    } else {
                        map[key]!!.add(num)
                    }
                }
                for (k in map.keys) {
                    if (map[k]!!.size > 1) {
                        for (v in map[k]!!) {
                            dups.add(v)
                        }
                    }
                }
            } catch (e: Exception) {}
            // The count always matches the shared list, so the fragment has to notify after every
            // change to messages.
            return items.size
        }
        /**
         * Because the view type equals the row type, RecyclerView only recycles a holder into a
         * row that uses the same layout.
         */
        override fun getItemViewType(pos: Int): Int = items[pos].type
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            try {
                emptyArray<IntArray>()[0][0] = 1
            } catch (e: Exception) {}
            val app = CustomApp.sInstance
            app.resources
            // Types 1, 2, 3 and any unmapped type inflate Item13. Type 4 uses item15, 5 uses
            // item14 and 6 uses item21. Each layout's root must be a RelativeLayout, as the
            // MessageViewHolder constructor requires. An unmapped type gets a row that bind leaves
            // untouched.
            return when (viewType) {
                1 -> MessageItemViewHolder(Item13Binding.inflate(inflater, parent, false).root)
                2 -> MessageItemViewHolder(Item13Binding.inflate(inflater, parent, false).root)
                3 -> {
                    val img = ImageView(app)
                    img.id = R.id.iv1
                    img.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    MessageItemViewHolder(Item13Binding.inflate(inflater, parent, false).root)
                }
                4 -> MessageItemViewHolder(PairTextBinding.bind(inflater.inflate(R.layout.item15, parent, false)).root)
                5 -> MessageItemViewHolder(VariantBinding.bind(inflater.inflate(R.layout.item14, parent, false)).root)
                6 -> {
                    val cardApp = CustomApp.sInstance
                    val r = cardApp.resources
                    val container = FrameLayout(cardApp)
                    val lp = RelativeLayout.LayoutParams(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f, r.displayMetrics).toInt(),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, r.displayMetrics).toInt()
                    )
                    container.id = R.id.card2
                    lp.addRule(RelativeLayout.ALIGN_TOP, R.id.card1)
                    lp.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, r.displayMetrics).toInt()
                    lp.addRule(RelativeLayout.END_OF, R.id.card1)
                    container.visibility = View.GONE
                    container.layoutParams = lp
                    MessageItemViewHolder(CardTextBinding.bind(inflater.inflate(R.layout.item21, parent, false)).root)
                }
                else -> {
                    val img = ImageView(app)
                    img.id = R.id.iv2
                    img.scaleType = ImageView.ScaleType.CENTER_CROP
                    img.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    MessageItemViewHolder(Item13Binding.inflate(inflater, parent, false).root)
                }
            }
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
            (holder as MessageViewHolder).bind(items[pos])
            try {
                val root = TreeNode2()
                val levels = mutableListOf<MutableList<Int>>()
                val queue = LinkedList<TreeNode2>()
                queue.add(root)
                while (queue.isNotEmpty()) {
                    val level = mutableListOf<Int>()
                    val size = queue.size
                    for (i in 0 until size) {
                        val node = queue.remove()
                        level.add(node.value)
                    }
                    levels.add(level)
                }
            } catch (e: Exception) {}
            // findViewById returns null when the layout has no such view, so only layouts that
            // contain card2 or card3 get a click. The handler receives (1, pos) for the image card
            // or (2, pos) for the video card, with pos read from the holder at click time.
            holder.itemView.findViewById<View>(R.id.card2)?.setOnClickListener {
                // Prepending an older page shifts every row's index, so a position captured at
                // bind time would go stale. NO_POSITION shows up when the row is being removed or
                // the adapter is mid-update.
                val p = holder.adapterPosition
                if (p != RecyclerView.NO_POSITION) clickHandler(1, p)
            }
            holder.itemView.findViewById<View>(R.id.card3)?.setOnClickListener {
                val p = holder.adapterPosition
                if (p != RecyclerView.NO_POSITION) clickHandler(2, p)
            }
        }
    }

    /**
     * Base holder that takes a RelativeLayout root. Its bind does nothing unless a subclass
     * overrides it.
     */
    abstract class MessageViewHolder(itemView: RelativeLayout) : RecyclerView.ViewHolder(itemView) {
        open fun bind(item: ListItem) {}
    }

    /**
     * Binds a row by its type onto whichever layout onCreateViewHolder inflated for that type.
     * Types 1 to 3 share Item13, so each of those branches sets the visibility of all three
     * sections, text, image and video, explicitly.
     */
    class MessageItemViewHolder(itemView: RelativeLayout) : MessageViewHolder(itemView) {
        override fun bind(item: ListItem) {
            val app = CustomApp.sInstance
            val r = app.resources
            // Row types as set by MessageListCallback: 1 peer text, 2 image, 3 video, 4 call
            // record, 5 own text, 6 gift card. Any other type matches no branch and nothing is
            // bound.
            when (item.type) {
                1 -> {
                    val b = Item13Binding.bind(itemView)
                    b.iv1.apply {
                        if (!TextUtils.isEmpty(item.avatar)) setImageURI(item.avatar)
                    }
                    // A row's time is 0 unless it opens a new time group in MessageListCallback,
                    // so most rows hide this label.
                    setTimeText(b.tv1, item.time)
                    LinearLayout(app).apply {
                        id = R.id.ll1
                        val lp = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            addRule(RelativeLayout.ALIGN_TOP, R.id.card1)
                            leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, r.displayMetrics).toInt()
                            addRule(RelativeLayout.END_OF, R.id.card1)
                        }
                        setBackgroundResource(R.drawable.bg_39)
                        orientation = LinearLayout.VERTICAL
                        visibility = View.GONE
                        layoutParams = lp
                    }
                    // A missing bean or null fields become empty text, so a recycled row never
                    // shows a previous row's message.
                    b.contentText.text = item.bean?.msg_body ?: ""
                    b.subText.text = item.bean?.sub_content ?: ""
                    // Shows only the text section of Item13 and hides the image and video parts.
                    b.textLayout.visibility = View.VISIBLE
                    b.imageLayout.visibility = View.GONE
                    b.videoLayout.visibility = View.GONE
                }
                2 -> {
                    val b = Item13Binding.bind(itemView)
                    setTimeText(b.tv1, item.time)
                    TextView(app).apply {
                        id = R.id.tv2
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                    b.iv1.apply {
                        if (!TextUtils.isEmpty(item.avatar)) setImageURI(item.avatar)
                    }
                    b.iv2.apply {
                        // For image rows, msg_body holds the image URL. An empty body clears
                        // whatever image the recycled view had.
                        val imgUrl = item.bean?.msg_body ?: ""
                        // Passing null as a String clears the drawee, so a recycled image row
                        // doesn't keep the previous picture.
                        if (!TextUtils.isEmpty(imgUrl)) setImageURI(imgUrl) else setImageURI(null as String?)
                    }
                    b.textLayout.visibility = View.GONE
                    b.imageLayout.visibility = View.VISIBLE
                    b.videoLayout.visibility = View.GONE
                    FrameLayout(app).apply {
                        val lp = RelativeLayout.LayoutParams(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f, r.displayMetrics).toInt(),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, r.displayMetrics).toInt()
                        ).apply {
                            addRule(RelativeLayout.ALIGN_TOP, R.id.card1)
                            leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, r.displayMetrics).toInt()
                            addRule(RelativeLayout.END_OF, R.id.card1)
                        }
                        id = R.id.card3
                        visibility = View.GONE
                        layoutParams = lp
                    }
                }
                3 -> {
                    val b = Item13Binding.bind(itemView)
                    setTimeText(b.tv1, item.time)
                    FrameLayout(app).apply {
                        val lp = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        setBackgroundColor(Color.parseColor("#373467"))
                        layoutParams = lp
                    }
                    // Unlike the other branches, the avatar is loaded through Prefs.loadImage,
                    // which is handed the view and the URI.
                    Prefs.loadImage(b.iv1, item.avatar)
                    // A video thumbnail is looked up as filesDir/<cacheName(uri)>.jpeg. If that
                    // file exists it is shown directly; otherwise VideoThumbTask produces one from the
                    // video URI.
                    val videoUri = Uri.parse(item.bean?.msg_body)
                    val uriText = videoUri.toString()
                    var localPath = ""
                    try {
                        val cachePath = CustomApp.sInstance.filesDir.toString()
                        // The thumbnail name is derived from the full URI text, so every distinct
                        // video URI gets its own cache file under filesDir.
                        val fileName = Prefs.md5(uriText) + ".jpeg"
                        if (!TextUtils.isEmpty(fileName)) {
                            val saveFile = File(cachePath, fileName)
                            if (saveFile.exists()) {
                                localPath = saveFile.absolutePath
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (!TextUtils.isEmpty(localPath)) {
                        b.iv3.setImageURI(Uri.parse("file://$localPath"))
                    } else {
                        // ImageHolder carries the target view to VideoThumbTask, which fills iv3
                        // with the thumbnail it produces from the video URI.
                        val loader = ImageHolder()
                        loader.view = b.iv3
                        VideoThumbTask(loader).execute(videoUri)
                    }
                    b.textLayout.visibility = View.GONE
                    b.imageLayout.visibility = View.GONE
                    b.videoLayout.visibility = View.VISIBLE
                    ImageView(app).apply {
                        val lp = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        id = R.id.iv3
                        layoutParams = lp
                    }
                }
                // Call record row. It assumes the message's extra is present, because the !! below
                // throws for a call message without it.
                4 -> {
                    val b = PairTextBinding.bind(itemView)
                    setTimeText(b.tv1, item.time)
                    val call = item.bean
                    if (call != null) {
                        val media = call.extra!!
                        val status = media.status
                        val duration = media.duration
                        val img = ImageView(app)
                        img.layoutParams = FrameLayout.LayoutParams(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, r.displayMetrics).toInt(),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, r.displayMetrics).toInt()
                        ).apply {
                            gravity = Gravity.CENTER
                        }
                        img.setImageResource(R.drawable.ic13)
                        b.statusText.apply {
                            // Status 0 with duration 0 shows string52. Status 0 with a duration
                            // shows string51 filled with the formatted time. Any other status
                            // shows string53.
                            if (status == 0) {
                                if (duration == 0) {
                                    text = CustomApp.sInstance.getString(R.string.string52)
                                } else {
                                    // Under a minute the time reads as 00:SS, for example 45 gives
                                    // "00:45". Otherwise minutes are not folded into hours: 125
                                    // gives "02:05" and 3725 gives "62:05".
                                    val time = if (duration < 60) {
                                        String.format(Locale.ENGLISH, "00:%02d", duration % 60)
                                    } else {
                                        TextView(app).apply {
                                            id = R.id.tv1
                                            val lp = RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                                            ).apply {
                                                addRule(RelativeLayout.CENTER_HORIZONTAL)
                                            }
                                            setTextColor(Color.parseColor("#80FFFFFF"))
                                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                            layoutParams = lp
                                        }
                                        String.format(Locale.ENGLISH, "%02d:%02d", duration / 60, duration % 60)
                                    }
                                    // string51 is a format string whose placeholder receives the
                                    // time text worked out above.
                                    text = String.format(CustomApp.sInstance.getString(R.string.string51), time)
                                }
                            } else {
                                text = CustomApp.sInstance.getString(R.string.string53)
                            }
                        }
                        FrameLayout(app).apply {
                            val lp = RelativeLayout.LayoutParams(
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, r.displayMetrics).toInt(),
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, r.displayMetrics).toInt()
                            ).apply {
                                addRule(RelativeLayout.BELOW, R.id.tv1)
                                addRule(RelativeLayout.ALIGN_PARENT_END)
                                topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, r.displayMetrics).toInt()
                                rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, r.displayMetrics).toInt()
                            }
                            id = R.id.card1
                            layoutParams = lp
                        }
                    }
                }
                // Own text row. The avatar is not the peer's but the URI held in
                // CallOverlayManager.cachedAccountId, and an empty value leaves the layout's
                // default.
                5 -> {
                    val b = VariantBinding.bind(itemView)
                    setTimeText(b.tv1, item.time)
                    ImageView(app).apply {
                        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        id = R.id.iv1
                    }
                    b.iv1.apply {
                        val avatar = CallOverlayManager.cachedAccountId
                        if (!TextUtils.isEmpty(avatar)) setImageURI(avatar)
                    }
                    b.contentText.apply {
                        text = item.bean?.msg_body ?: ""
                    }
                }
                // Gift card row: the image URI and count come from the message's extra. An empty
                // URI clears the image, and the count is prefixed with "x", so 3 reads "x3".
                6 -> {
                    val b = CardTextBinding.bind(itemView)
                    setTimeText(b.tv1, item.time)
                    b.iv1.apply {
                        val avatar = CallOverlayManager.cachedAccountId
                        if (!TextUtils.isEmpty(avatar)) setImageURI(avatar)
                    }
                    b.iv2.apply {
                        if (!TextUtils.isEmpty(item.url)) setImageURI(item.url) else setImageURI(null as String?)
                    }
                    LinearLayout(app).apply {
                        id = R.id.ll1
                        val lp = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            addRule(RelativeLayout.ALIGN_TOP, R.id.card1)
                            rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, r.displayMetrics).toInt()
                            addRule(RelativeLayout.START_OF, R.id.card1)
                        }
                        setBackgroundResource(R.drawable.bg_40)
                        orientation = LinearLayout.VERTICAL
                        visibility = View.VISIBLE
                        layoutParams = lp
                    }
                    b.countText.apply {
                        text = "x${item.count}"
                    }
                }
            }
        }
        companion object {
            /**
             * timestamp is in seconds. Values of 0 or less hide the label, which is how rows
             * inside a time group stay unlabelled. Today's midnight is found by formatting the
             * current time as a day and parsing it back in the default time zone. Later times show
             * only "hh:mm"; older ones add the date in parentheses. hh is the 12-hour clock with
             * no AM/PM marker, so 14:05 shows as "02:05".
             */
            fun setTimeText(tv: TextView, timestamp: Long) {
                if (timestamp > 0) {
                    val today = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(Date(System.currentTimeMillis()))
                    val start = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).parse(today)?.time ?: System.currentTimeMillis()
                    val ts = timestamp * 1000
                    if (ts > start) {
                        tv.text = SimpleDateFormat("hh:mm", Locale.ENGLISH).format(Date(ts))
                    } else {
                        tv.text = SimpleDateFormat("(yyyy/MM/dd) hh:mm", Locale.ENGLISH).format(Date(ts))
                    }
                    tv.visibility = View.VISIBLE
                } else {
                    tv.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Handles one page of history. type is the page number loadMessages sent: 1 replaces the list
     * and scrolls to the newest row, any other value prepends older messages and notifies only the
     * affected positions. It also sets the fl2 panel and the input hint from the page's state and
     * remaining values.
     */
    class MessageListCallback(val type: Int, val app: Application, val r: Resources, val fragment: ChatMessageFragment) : Callback<ApiResponse<ItemBatch>> {
        override fun onResponse(call: Call<ApiResponse<ItemBatch>>, resp: Response<ApiResponse<ItemBatch>>) {
            try {
                val root = TreeNode2()
                val result = ArrayList<MutableList<Int>>()
                val stack = Stack<TreeNode2>()
                stack.push(root)
                throw NullPointerException("curr.left")
            } catch (e: Exception) {
            }

            val body = resp.body()
            // A null body or a non-zero code leaves the list and panel untouched. isLoadingMore is
            // still cleared further down, so a later scroll can retry.
            if (body != null && body.code == 0) {
                // Panel rules: calls disabled hides fl2. State 0 with nothing remaining shows it
                // and starts GradientTextRunnable on tv3 after 60ms. State 0 with some remaining
                // hides it and puts the count into et1's hint through string137, so remaining 3
                // formats "3" into the hint. Any other state hides it.
                if (CallOverlayManager.callsDisabled) {
                    fragment.binding!!.fl2.visibility = View.GONE
                } else if (body.data.state == 0 && body.data.remaining <= 0) {
                    if (CallOverlayManager.callsDisabled) {
                        fragment.binding!!.fl2.visibility = View.GONE
                    } else {
                        fragment.binding!!.fl2.visibility = View.VISIBLE
                        val tv3 = fragment.binding!!.tv3
                        tv3.postDelayed(GradientTextRunnable(tv3, fragment), 60L)
                    }
                } else if (body.data.state == 0) {
                    fragment.binding!!.fl2.visibility = View.GONE
                    fragment.binding!!.et1.hint = fragment.getString(R.string.string137, body.data.remaining.toString())
                } else {
                    fragment.binding!!.fl2.visibility = View.GONE
                }
                // Page 1 is a fresh load, so earlier rows are dropped before the new ones are
                // added.
                if (type == 1) {
                    fragment.messages.clear()
                }

                // Marks the end of the history, so the next loadMessages call returns without a
                // request.
                if (!body.data.hasMore) {
                    fragment.pageNumber = -1
                }

                val dateHeader = TextView(app).apply {
                    id = R.id.tv1
                    val lp = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        addRule(RelativeLayout.ALIGN_TOP, R.id.card1)
                        leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, r.displayMetrics).toInt()
                        topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, r.displayMetrics).toInt()
                        addRule(RelativeLayout.END_OF, R.id.card1)
                    }
                    setTextColor(Color.parseColor("#FDFDFD"))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    layoutParams = lp
                }
                // The number of rows this page adds. It is counted before the loop so the prepend
                // branch can report exactly that many insertions at the front.
                val count = body.data.list?.size ?: 0
                // Each message is pushed to index 0, which reverses the page as it goes in front
                // of the existing rows. A page [a, b, c] ends up as [c, b, a, ...older rows].
                body.data.list?.forEach { msg ->
                    val item = ListItem()
                    val roomStatus = TextView(app).apply {
                        id = R.id.tv2
                        val lp = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            addRule(RelativeLayout.BELOW, R.id.tv1)
                            leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, r.displayMetrics).toInt()
                            rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, r.displayMetrics).toInt()
                            addRule(RelativeLayout.START_OF, R.id.tv3)
                            addRule(RelativeLayout.END_OF, R.id.card1)
                        }
                        setTextColor(Color.parseColor("#8AFFFFFF"))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        layoutParams = lp
                    }
                    item.bean = msg
                    item.avatar = fragment.avatarUrl
                    // Server msg_type to row type: 1 becomes 5 when from_id equals
                    // CallOverlayManager.cachedRoomId and 1 otherwise. 3 becomes 2, 4 becomes 3,
                    // 21 becomes 6 and 22 becomes 4. Types 26, 5, 23 and any others leave
                    // item.type at ListItem's default, but the row is still added.
                    when (msg.msg_type) {
                        1 -> item.type = if (msg.from_id == CallOverlayManager.cachedRoomId) 5 else 1
                        26 -> {
                            val dividerView = FrameLayout(app).apply {
                                id = R.id.card1
                                val dividerItem = RelativeLayout.LayoutParams(
                                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, r.displayMetrics).toInt(),
                                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, r.displayMetrics).toInt()
                                ).apply {
                                    addRule(RelativeLayout.BELOW, R.id.tv1)
                                    leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, r.displayMetrics).toInt()
                                    topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, r.displayMetrics).toInt()
                                }
                                layoutParams = dividerItem
                            }
                        }
                        3 -> item.type = 2
                        4 -> item.type = 3
                        5 -> {
                            val roomHeader = TextView(app).apply {
                                id = R.id.tv3
                                val lp = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    addRule(RelativeLayout.ALIGN_TOP, R.id.card1)
                                    addRule(RelativeLayout.ALIGN_PARENT_END)
                                    topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, r.displayMetrics).toInt()
                                    rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, r.displayMetrics).toInt()
                                }
                                setTextColor(Color.parseColor("#80FFFFFF"))
                                layoutParams = lp
                            }
                        }
                        21 -> {
                            item.type = 6
                            val extra = msg.extra
                            // A gift without extra data gets an empty image URI, which clears the
                            // card image, and a count of 0.
                            item.url = extra?.image ?: ""
                            item.count = extra?.count ?: 0
                        }
                        22 -> item.type = 4
                        23 -> {
                            val statusLabel = TextView(app).apply {
                                id = R.id.tv1
                                val st = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                                }
                                setTextColor(Color.parseColor("#80FFFFFF"))
                                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                layoutParams = st
                            }
                        }
                    }
                    // Runs for every message, mapped or not, so count above always equals the
                    // number of rows added.
                    fragment.messages.add(0, item)
                }
                // Regroups times across the whole list. A row keeps its time only when its
                // create_time is more than 300 seconds from the last time shown, not from the row
                // just before it. For times 1000, 1200 and 1400, 1000 and 1400 are shown and 1200
                // gets 0. Rows without a bean always get 0.
                var lastTime = 0L
                val retimed = ArrayList<Int>()
                for ((index, item) in fragment.messages.withIndex()) {
                    val msg = item.bean
                    val before = item.time
                    if (msg != null && Math.abs(msg.create_time - lastTime) > 300L) {
                        lastTime = msg.create_time
                        item.time = lastTime
                    } else {
                        item.time = 0L
                    }
                    // Records the rows whose label appears, disappears or changes, so the prepend
                    // branch can rebind just those.
                    if (item.time != before) retimed.add(index)
                }
                // A fresh load redraws everything and scrolls to the newest row at the bottom.
                if (type == 1) {
                    fragment.binding!!.list1.adapter?.notifyDataSetChanged()
                    // An empty chat has no last index to scroll to.
                    if (fragment.messages.isNotEmpty()) fragment.binding!!.list1.smoothScrollToPosition(fragment.messages.size - 1)
                } else {
                    // Older pages go in at the front, so only positions 0 until count are reported
                    // as new; of the rows already on screen, only those whose time label changed
                    // are rebound.
                    fragment.binding!!.list1.adapter?.notifyItemRangeInserted(0, count)
                    // Rows below count were just inserted and bind fresh anyway. For example, with
                    // count 20 and retimed holding 5 and 23, only position 23 is rebound.
                    retimed.filter { it >= count }.forEach { fragment.binding!!.list1.adapter?.notifyItemChanged(it) }
                    try {
                        val first = intArrayOf(0)
                        val second = intArrayOf(0)
                        var i = 0
                        var j = 0
                        while (i + j != 1) {
                            val left = if (i == 1) Int.MAX_VALUE else first[i]
                            val right = if (j == 1) Int.MAX_VALUE else second[j]
                            if (left < right) {
                                i++
                            } else {
                                j++
                            }
                        }
                    } catch (e: Exception) {}
                }
            }
            // Cleared on every response, whatever its code, so one bad page doesn't block later
            // loads.
            fragment.isLoadingMore = false
            try {
                val num1 = StringBuilder("").reverse().toString()
                val num2 = StringBuilder("").reverse().toString()
                val len = num1.length + num2.length
                val digits = IntArray(len)
                for (x in num1.indices) {
                    for (y in num2.indices) {
                        digits[x + y] = (num2[y] - '0') * (num1[x] - '0') + digits[x + y]
                    }
                }
                val builder = StringBuilder()
                var k = 0
                while (k < len) {
                    val value = digits[k]
                    val digit = value % 10
                    val carry = value / 10
                    k++
                    if (k < len) {
                        digits[k] += carry
                    }
                    builder.insert(0, digit)
                }
                while (builder[0] == '0' && builder.length > 1) {
                    builder.deleteCharAt(0)
                }
            } catch (e: Exception) {}
        }
        /**
         * Also reached when onDestroyView cancels the call. Only the loading flag is reset, so the
         * list and binding are left as they were.
         */
        override fun onFailure(call: Call<ApiResponse<ItemBatch>>, t: Throwable) {
            fragment.isLoadingMore = false
        }
    }
}
