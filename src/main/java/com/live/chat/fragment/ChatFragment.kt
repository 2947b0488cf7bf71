/*
 * Runs a fragment screen that loads data for an id taken from its arguments, defines adapters for
 * record lists and joins an Agora RTC channel while it is resumed. onCreateView looks up the child
 * views and builds a HostProfileBinding. onViewCreated then reads the id, wires click listeners
 * and enqueues Retrofit requests, keeping each Call in a field. onResume joins the channel through
 * joinRtcChannel and refreshes two lists; onPause removes the event handler and leaves the
 * channel; onDestroyView clears the binding and cancels every stored call. The RTC engine and the
 * app id it was built with are kept on RtcHolder rather than in the fragment, and the engine is
 * rebuilt only when a different app id arrives.
 */
package com.live.chat.fragment

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.records.ApiResponse
import app.records.AvatarItem
import app.records.ChoiceItem2
import app.records.CountItem
import app.records.GiftItem
import app.bindings.HostProfileBinding
import app.bindings.ListBinding2
import app.bindings.ListItemBinding
import com.live.chat.R
import com.facebook.drawee.view.SimpleDraweeView
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import com.live.chat.base.ActionClickListener as BaseActionClickListener
import com.live.chat.base.CallOverlayManager
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.video.VideoCanvas
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedList
import java.util.PriorityQueue
import java.util.Stack
import app.bindings.CountItemBinding
import nodes.LinkNode
import app.listener.ActionClickListener
import app.listener.PositionClickListener
import app.records.Document
import app.records.ItemList
import app.records.ListData
import nodes.ListNode
import nodes.TreeNode2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.bindings.AvatarItemBinding

class ChatFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! read in this class relies
     * on running between those two points, or it throws NullPointerException.
     */
    var binding: HostProfileBinding? = null

    /**
     * A fresh handler is created on each joinRtcChannel call and registered with the engine there.
     * onPause removes only the handler stored here, so this field must still hold the one that was
     * last registered.
     */
    var rtcHandler: AgoraEventHandler? = null
    var hostAvatarUrl: String = ""
    var hostName: String = ""
    /**
     * onResume rejoins the RTC channel only when this is non-empty, so the empty default skips the
     * join entirely.
     */
    var channelName: String = ""
    var retryCount = 0
    var isMuted = false
    var isLoading = false

    val countList = ArrayList<CountItem>()
    val avatarList = ArrayList<AvatarItem>()
    val itemList = ArrayList<GiftItem>()

    /**
     * Each request is stored here before it is enqueued so onDestroyView can cancel it; a field
     * whose request never started stays null, and the safe-call cancel skips it.
     */
    var memberCall: Call<ApiResponse<ListData>>? = null
    var statusCall: Call<ApiResponse<ItemList>>? = null
    var sendCall: Call<ApiResponse<Any>>? = null
    var roomInfoCall: Call<ApiResponse<Document>>? = null
    var closeCall: Call<ApiResponse<Any>>? = null
    var followCall: Call<ApiResponse<Any>>? = null
    var pendingCall: Call<ApiResponse<Any?>?>? = null

    /**
     * Binds GiftItem records to rows inflated from item7, each showing one image, and passes the
     * tapped position to onItemClick.
     */
    class ItemAdapter(
        val inflater: LayoutInflater,
        list: ArrayList<GiftItem>,
        val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<ItemViewHolder>() {
        /**
         * This is the caller's list object itself, not a copy, so after changing that list the
         * caller must call a notify method, or the RecyclerView works from a stale item count.
         */
        val items: List<GiftItem> = list
        override fun getItemCount(): Int = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = inflater.inflate(R.layout.item7, parent, false)
            // id is reassigned before every lookup, so when a child is missing the exception names
            // the first ID that failed, not the last one in the list.
            var id = R.id.card1
            val card1 = ViewBindings.findChildViewById(view, id) as CardView?
            if (card1 != null) {
                id = R.id.iv1
                val iv1 = ViewBindings.findChildViewById(view, id) as SimpleDraweeView?
                if (iv1 != null) {
                    id = R.id.ll1
                    val ll1 = ViewBindings.findChildViewById(view, id) as LinearLayout?
                    if (ll1 != null) {
                        return ItemViewHolder(ListItemBinding(view as ConstraintLayout, card1, iv1, ll1, 6))
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val bean = items[position]
            val itemBinding = holder.binding
            val iv1 = itemBinding.iv1 as SimpleDraweeView
            val url = bean.url
            // A null or empty URL clears the image, so a recycled row does not keep the picture
            // of the row it showed before.
            if (!TextUtils.isEmpty(url)) {
                iv1.setImageURI(url)
            } else {
                iv1.setImageURI(null as String?)
            }
            (itemBinding.ll1 as LinearLayout).visibility = View.GONE
            try {
                var carry = 0
                var tail = ListNode(0)
                var l1 = ListNode(0)
                var l2 = ListNode(1)
                while (l1 != null || l2 != null) {
                    carry /= 10
                    if (l1 != null) {
                        carry += l1.value
                        l1 = l1.next
                    }
                    if (l2 != null) {
                        carry += l2.value
                        l2 = l2.next
                    }
                    val node = ListNode(carry % 10)
                    tail.next = node
                    tail = node
                }
                if (carry / 10 == 1) {
                    tail.next = ListNode(1)
                }
            } catch (e: Exception) {
            }
            // The lambda captures the position from this bind, so the index handed to onItemClick
            // matches the item only as long as rows are rebound after each change to the list.
            holder.itemView.setOnClickListener { onItemClick(position) }
        }
    }

    /**
     * Binds CountItem records to rows from item6, each showing an icon and a count label, and
     * reports taps by position.
     */
    class CountAdapter2(
        val inflater: LayoutInflater,
        list: ArrayList<CountItem>,
        val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<CountViewHolder>() {
        val items: List<CountItem> = list
        override fun getItemCount(): Int = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountViewHolder {
            val view = inflater.inflate(R.layout.item6, parent, false)
            var id = R.id.iv1
            val iv1 = ViewBindings.findChildViewById(view, id) as SimpleDraweeView?
            if (iv1 != null) {
                id = R.id.tv1
                val tv1 = ViewBindings.findChildViewById(view, id) as TextView?
                if (tv1 != null) {
                    return CountViewHolder(CountItemBinding(view as LinearLayout, 4, iv1, tv1))
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        override fun onBindViewHolder(holder: CountViewHolder, position: Int) {
            val bean = items[position]
            val itemBinding = holder.binding
            val iv1 = itemBinding.iv1 as SimpleDraweeView
            val url = bean.icon
            if (!TextUtils.isEmpty(url)) {
                iv1.setImageURI(url)
            } else {
                iv1.setImageURI(null as String?)
            }
            (itemBinding.tv1 as TextView).text =
                CustomApp.getInstance().getString(R.string.string26, bean.count.toString())
            try {
                val levels = ArrayList<List<Int>>()
                val queue = LinkedList<TreeNode2>()
                while (!queue.isEmpty()) {
                    val level = ArrayList<Int>()
                    var size = queue.size
                    while (size-- > 0) {
                        val node: TreeNode2 = queue.poll()
                        level.add(node.value)
                    }
                    levels.add(level)
                }
            } catch (e: Exception) {
            }
            holder.itemView.setOnClickListener { onItemClick(position) }
        }
    }

    /**
     * Binds AvatarItem records to rows from item5: the picture in iv1, a selection marker in iv2
     * and iv3 kept hidden.
     */
    class AvatarAdapter2(
        val inflater: LayoutInflater,
        list: ArrayList<AvatarItem>,
        val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<AvatarViewHolder>() {
        val items: List<AvatarItem> = list
        override fun getItemCount(): Int {
            try {
                val lists = ArrayList<ListNode>()
                val queue = PriorityQueue<ListNode>(lists.size) { _, _ -> 0 }
                var tail = ListNode(0)
                for (node in lists) {
                    queue.add(node)
                }
                while (!queue.isEmpty()) {
                    val node: ListNode = queue.poll()
                    tail.next = node
                    val next = node.next
                    if (next != null) {
                        queue.add(next)
                    }
                    tail = node
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
            try {
                var slow = ListNode(0)
                var fast: ListNode? = slow.next
                while (fast != null && fast.next != null) {
                    slow = slow.next
                    fast = fast.next.next
                }
                if (fast != null) {
                    val middle: ListNode = slow.next
                }
            } catch (e: Exception) {
            }
            val view = inflater.inflate(R.layout.item5, parent, false)
            // As in the other adapters, id tracks the current lookup, so the thrown message names
            // the first of iv1, iv2 or iv3 that the layout lacks.
            var id = R.id.iv1
            val iv1 = ViewBindings.findChildViewById(view, id) as SimpleDraweeView?
            if (iv1 != null) {
                id = R.id.iv2
                val iv2 = ViewBindings.findChildViewById(view, id) as ImageView?
                if (iv2 != null) {
                    id = R.id.iv3
                    val iv3 = ViewBindings.findChildViewById(view, id) as ImageView?
                    if (iv3 != null) {
                        return AvatarViewHolder(AvatarItemBinding(view as RelativeLayout, iv1, iv2, iv3, 2))
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
            val bean = items[position]
            val itemBinding = holder.binding
            val iv1 = itemBinding.iv1 as SimpleDraweeView
            val url = bean.url
            if (!TextUtils.isEmpty(url)) {
                iv1.setImageURI(url)
            } else {
                iv1.setImageURI(null as String?)
            }
            (itemBinding.iv3 as ImageView).visibility = View.GONE
            var carry = 0
            // For an unselected item, INVISIBLE rather than GONE keeps iv2's space, so selected
            // and unselected rows line up the same way.
            if (bean.selected) {
                (itemBinding.iv2 as ImageView).visibility = View.VISIBLE
            } else {
                (itemBinding.iv2 as ImageView).visibility = View.INVISIBLE
            }
            try {
                var tail = ListNode(0)
                var l1 = ListNode(0)
                var l2 = ListNode(1)
                while (l1 != null || l2 != null) {
                    carry /= 10
                    if (l1 != null) {
                        carry += l1.value
                        l1 = l1.next
                    }
                    if (l2 != null) {
                        carry += l2.value
                        l2 = l2.next
                    }
                    val node = ListNode(carry % 10)
                    tail.next = node
                    tail = node
                }
                if (carry / 10 == 1) {
                    tail.next = ListNode(1)
                }
            } catch (e: Exception) {
            }
            holder.itemView.setOnClickListener { onItemClick(position) }
        }
    }

    /**
     * Binds ChoiceItem2 records to rows from item8, each a check box with a text label, and
     * reports taps on the row by position.
     */
    class CheckBoxAdapter(
        val inflater: LayoutInflater,
        list: ArrayList<ChoiceItem2>,
        val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<CheckBoxViewHolder>() {
        val items: List<ChoiceItem2> = list

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckBoxViewHolder {
            try {
                Stack<Any>()
            } catch (e: Exception) {
            }
            val view = inflater.inflate(R.layout.item8, parent, false)
            var id = R.id.cb1
            val cb1 = ViewBindings.findChildViewById(view, id) as CheckBox?
            if (cb1 != null) {
                id = R.id.tv1
                val tv1 = ViewBindings.findChildViewById(view, id) as TextView?
                if (tv1 != null) {
                    return CheckBoxViewHolder(ListBinding2(view as RelativeLayout, cb1, tv1, 1))
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        override fun onBindViewHolder(holder: CheckBoxViewHolder, position: Int) {
            // The check state is written from item.selected on every bind, so a recycled row shows
            // the state of its new item, not the box state left from its previous one.
            val item = items[position]
            val binding = holder.binding

            (binding.tv1 as TextView).text = item.text
            (binding.cb1 as CheckBox).isChecked = item.selected

            holder.itemView.setOnClickListener {
                onItemClick(position)
            }
        }
    }

    /**
     * Each holder keeps its binding so that onBindViewHolder reaches the child views directly,
     * without a lookup on every bind.
     */
    class AvatarViewHolder(val binding: AvatarItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CountViewHolder(val binding: CountItemBinding) :
        RecyclerView.ViewHolder(binding.root as LinearLayout)

    class ItemViewHolder(val binding: ListItemBinding) :
        RecyclerView.ViewHolder(binding.root as ConstraintLayout)

    class CheckBoxViewHolder(val binding: ListBinding2) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_15, container, false)
        /**
         * Fails fast with a NullPointerException that names the missing resource, so a layout
         * lacking any expected child breaks here, not later at first use.
         */
        fun bindView(id: Int): View = ViewBindings.findChildViewById<View>(v, id)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(id))

        val card1 = bindView(R.id.card1) as CardView
        /**
         * The results of this lookup and of the ll1, ll2 and rl1 lookups are not kept; the calls
         * only check that fragment_15 contains those children.
         */
        bindView(R.id.csl1) as ConstraintLayout
        bindView(R.id.fl1) as FrameLayout
        val fl3 = bindView(R.id.fl3) as FrameLayout
        val iv1 = bindView(R.id.iv1) as SimpleDraweeView
        val iv10 = bindView(R.id.iv10) as TextView
        val iv6 = bindView(R.id.iv6) as ImageView
        val iv7 = bindView(R.id.iv7) as ImageView
        val iv8 = bindView(R.id.iv8) as ImageView
        val iv9 = bindView(R.id.iv9) as ImageView
        val list1 = bindView(R.id.list1) as RecyclerView
        val list2 = bindView(R.id.list2) as RecyclerView
        val list3 = bindView(R.id.list3) as RecyclerView
        bindView(R.id.ll1) as LinearLayout
        val ll12 = bindView(R.id.ll12) as LinearLayout
        bindView(R.id.ll2) as LinearLayout
        val ll3 = bindView(R.id.ll3) as LinearLayout
        val pb = bindView(R.id.pb) as ProgressBar
        bindView(R.id.rl1) as RelativeLayout
        val tv1 = bindView(R.id.tv1) as TextView
        val tv2 = bindView(R.id.tv2) as TextView
        val tv3 = bindView(R.id.tv3) as TextView
        val tv4 = bindView(R.id.tv4) as TextView
        val tv5 = bindView(R.id.tv5) as TextView
        /**
         * The root of fragment_15 must be a RelativeLayout, or this cast throws
         * ClassCastException.
         */
        val root = v as RelativeLayout
        /**
         * The arguments are positional, so their order has to match the binding's constructor
         * exactly.
         */
        binding = HostProfileBinding(
            root,
            card1,
            fl3,
            iv1,
            iv10,
            iv6,
            iv7,
            iv8,
            iv9,
            list1,
            list2,
            list3,
            ll12,
            ll3,
            pb,
            tv1,
            tv2,
            tv3,
            tv4,
            tv5
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point binding is null. Retrofit reports a canceled enqueued call through
        // onFailure, so callbacks can still arrive after the view is gone and must not assume a
        // binding exists.
        binding = null
        // Cancelling keeps responses from being handled for a view that no longer exists; a call
        // that has already completed is unaffected.
        pendingCall?.cancel()
        followCall?.cancel()
        memberCall?.cancel()
        roomInfoCall?.cancel()
        statusCall?.cancel()
        sendCall?.cancel()
        closeCall?.cancel()
        try {
            var head = ListNode(0)
            var reversed: ListNode? = null
            while (true) {
                val next: ListNode = head.next
                head.next = reversed
                reversed = head
                head = next
            }
        } catch (e: Exception) {
            return
        }
    }

    companion object {
        const val INITIAL_STATE = 0

        @JvmStatic
        fun setupRemoteVideo(f: ChatFragment, context: Context, uid: Int, layout: FrameLayout) {
            val ctx: Context = CustomApp.getInstance()
            val res = ctx.resources

            val labelTv = TextView(ctx)
            val labelParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            labelTv.id = R.id.tv1
            labelParams.gravity = Gravity.CENTER
            labelTv.setTextColor(Color.parseColor("#FFFFFF"))
            labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            labelTv.typeface = Typeface.DEFAULT_BOLD
            labelTv.layoutParams = labelParams

            val textureView = RtcEngine.CreateTextureView(context)
            layout.addView(textureView)

            val progressBar = ProgressBar(ctx)
            val progressParams = RelativeLayout.LayoutParams(
                -1,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, res.displayMetrics).toInt()
            )
            progressBar.id = R.id.pb
            progressParams.addRule(RelativeLayout.BELOW, R.id.fl1)
            progressBar.layoutParams = progressParams

            // If RtcHolder.engine is null, nothing is bound and the added TextureView stays blank.
            RtcHolder.engine?.setupRemoteVideo(
                VideoCanvas(textureView, 1, uid)
            )

            val frame = FrameLayout(ctx)
            val frameParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            frame.id = R.id.fl2
            frame.layoutParams = frameParams
        }
    }

    override fun onPause() {
        super.onPause()
        // card1 is hidden on every pause; nothing in onResume shows it again.
        binding!!.card1.visibility = View.GONE
        val handler = rtcHandler
        if (handler != null) {
            // The handler is removed before leaveChannel, so this fragment's handler does not
            // receive the events the engine raises for leaving.
            RtcHolder.engine?.removeHandler(handler)
        }
        RtcHolder.engine?.leaveChannel()
    }

    override fun onResume() {
        super.onResume()
        // A join happens only if channelName was set earlier; with the empty default the screen
        // resumes without RTC.
        if (channelName.length > 0) {
            requireContext()
            // cachedOrderId is used as the app id and the value from createLabelView() as the uid,
            // so both must already be set up in CallOverlayManager when the fragment resumes.
            joinRtcChannel(
                CallOverlayManager.cachedOrderId, channelName, CallOverlayManager.createLabelView()
            )
        }
        // Only list1 and list3 are refreshed here; list2 is left as it was.
        binding!!.list1.adapter?.notifyDataSetChanged()
        binding!!.list3.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the id check, so it is scheduled even when the screen then closes because it
        // has no id.
        CallOverlayManager.scheduleFloatRetry()
        var i = 0
        try {
            Arrays.sort(IntArray(0))
        } catch (e: Exception) {
        }
        // A missing arguments Bundle and a missing or absent "id" both give an empty string.
        val id = this.arguments?.getString("id", "") ?: ""
        // Without an id there is nothing to load, so the host activity is finished and no
        // listeners or requests are set up.
        if (id.isEmpty()) {
            try {
                val nums = IntArray(0).clone()
                Arrays.sort(nums)
                var right = nums.size - 1
                while (i < right) {
                    val sum = nums[i] + nums[right]
                    if (sum == 0) {
                        continue
                    }
                    if (sum > 0) {
                        right--
                        continue
                    }
                    i++
                }
            } catch (e: Exception) {
            }
            requireActivity().finish()
            return
        }
        // These four listeners are installed before any request is sent, so taps on iv1, iv6, iv7
        // and iv8 are handled while data is still loading.
        binding!!.iv1.setOnClickListener(PositionClickListener(this, 3))
        binding!!.iv6.setOnClickListener(ActionClickListener(this, 6))
        binding!!.iv7.setOnClickListener(DialogClickListener3(this, 1, id))
        binding!!.iv8.setOnClickListener(ViewClickHandler(this, id, 1))
        // The progress bar is shown before the first request is sent.
        binding!!.pb.visibility = View.VISIBLE

        try {
            val rootNode = TreeNode2()
            val levels = ArrayList<List<Int>>()
            var current = Stack<TreeNode2>()
            var next = Stack<TreeNode2>()
            current.push(rootNode)
            while (!current.isEmpty()) {
                val level = ArrayList<Int>()
                while (!current.isEmpty()) {
                    level.add(current.pop().value)
                }
                levels.add(level)
                val swap = next
                next = current
                current = swap
            }
        } catch (e: Exception) {
        }

        // Loads the list data for id; the Call is kept in memberCall so onDestroyView can cancel
        // it.
        val memberCall = ApiClient.service.getListData(id)
        this.memberCall = memberCall
        memberCall?.enqueue(ResponseCallback(this))

        try {
            var head = LinkNode(0)
            head.next as LinkNode
            while (true) {
                val first = head.next as LinkNode
                val second = first.next as LinkNode
                head.next = second
                val third = first.next
                if (third as LinkNode? != null) {
                    first.next = (third as LinkNode).next as LinkNode?
                }
                head = second
            }
        } catch (e: Exception) {
            // The traversal above always fails on the empty list, so the rest of the setup runs here.
            val statusCall = ApiClient.service.getItemList(id)
            this.statusCall = statusCall
            // Loads the item list for the same id; ListResponseCallback2 receives the fragment, so
            // the result arrives on it.
            statusCall?.enqueue(ListResponseCallback2(this))

            try {
                val tokens = ArrayList<String>()
                val stack = Stack<Int>()
                val size = tokens.size
                while (i < size) {
                    if (tokens[i] == "+") {
                        val a = stack.pop()
                        val b = stack.pop()
                        stack.push(a + b)
                    } else if (tokens[i] == "-") {
                        val a = stack.pop()
                        val b = stack.pop()
                        stack.push(b - a)
                    } else if (tokens[i] == "*") {
                        val a = stack.pop()
                        val b = stack.pop()
                        stack.push(a * b)
                    } else if (tokens[i] == "/") {
                        val a = stack.pop()
                        val b = stack.pop()
                        stack.push(b / a)
                    } else {
                        stack.push(Integer.parseInt(tokens[i]))
                    }
                    i++
                }
            } catch (e2: Exception) {
            }

            try {
                Settings.System.getInt(
                    CustomApp.getInstance().contentResolver,
                    Settings.System.SCREEN_OFF_TIMEOUT
                )
            } catch (e2: Settings.SettingNotFoundException) {
                e2.printStackTrace()
            }

            // The third request fetches the Document for id, kept in roomInfoCall for
            // cancellation.
            val roomInfoCall = ApiClient.service.getDocument(id)
            this.roomInfoCall = roomInfoCall
            roomInfoCall?.enqueue(ProfileLoadCallback(this))
            // This is the base-package ActionClickListener, imported under an alias. It takes its
            // arguments in the order id, 1, fragment, unlike the app.listener class used for iv6.
            binding!!.iv9.setOnClickListener(
                BaseActionClickListener(
                    id,
                    1,
                    this
                )
            )
            binding!!.ll3.setOnClickListener(
                ActionClickListener3(
                    this,
                    2,
                    id
                )
            )
            return
        }
    }

    /**
     * Applies the unfollowed state to the screen and then sends the request. The icon, the
     * isLoading flag and the toast change before the request is enqueued, without waiting for its
     * result.
     */
    fun unfollow(id: String) {
        binding!!.iv8.setImageResource(R.drawable.ic16)
        isLoading = false
        val ctx = context
        // context is null once the fragment is detached; in that case the toast is skipped, but
        // the request is still sent.
        if (ctx != null) {
            Toast.makeText(ctx, CustomApp.getInstance().getString(R.string.string157), Toast.LENGTH_SHORT).show()
        }
        // The request is stored in followCall so onDestroyView cancels it along with the others.
        val followCall = ApiClient.service.fetchCautel(id)
        this.followCall = followCall
        followCall?.enqueue(object : Callback<ApiResponse<Any>> {
            // Retrofit calls this on network errors and also when the call is canceled, for
            // example by onDestroyView.
            override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
                try {
                    val chars = "".toCharArray()
                    val stack = Stack<Char>()
                    for (c in chars) {
                        if (c == '(' || c == '[' || c == '{') {
                            stack.push(c)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
                val body = response.body()
                // body() is null for a non-2xx response or an empty body; only a non-null body
                // whose code is 0 enters the branch.
                if (body != null && body.code == 0) {
                    try {
                        val chars = "".toCharArray()
                        val stack = Stack<Char>()
                        for (c in chars) {
                            if (c == '(' || c == '[' || c == '{') {
                                stack.push(c)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    /**
     * Joins channel as uid, creating or reusing the shared RTC engine. mAppId selects which engine
     * is used. A new rtcHandler is made on each call, and the engine it is registered with then
     * enables video, joins the channel and mutes all remote audio.
     */
    fun joinRtcChannel(mAppId: String, channel: String, uid: Int) {
        // With no active call counted in CallOverlayManager, nothing is joined and rtcHandler
        // keeps its previous value.
        if (CallOverlayManager.activeCallCount <= 0) return

        val f = this
        val app = CustomApp.getInstance()
        val res = app.resources
        // The handler is created before the engine, because the engine config built below takes it
        // as the event handler.
        rtcHandler = AgoraEventHandler(app, res, f)

        // RtcHolder.channelName holds the app id the current engine was created with; the engine
        // is rebuilt only when that differs from mAppId.
        if (RtcHolder.channelName != mAppId) {
            val linearLayout = LinearLayout(app)
            val rowParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            linearLayout.gravity = Gravity.CENTER_VERTICAL
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.layoutParams = rowParams
            // The existing engine is destroyed before a new one is created. Until create succeeds,
            // RtcHolder.engine still refers to the destroyed instance.
            RtcEngine.destroy()
            try {
                val config = RtcEngineConfig()
                val iconView = ImageView(app)
                val iconParams = LinearLayout.LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, res.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, res.displayMetrics).toInt()
                )
                iconView.setImageResource(R.drawable.ic47)
                iconView.layoutParams = iconParams
                config.mContext = CustomApp.getInstance()
                config.mAppId = mAppId
                config.mEventHandler = f.rtcHandler
                val countTv = TextView(app)
                val countParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                countTv.id = R.id.iv10
                countParams.leftMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, res.displayMetrics).toInt()
                countTv.setTextColor(Color.parseColor("#FFFFFF"))
                countTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                countTv.layoutParams = countParams

                // The app id is recorded only after create returns, so a failed create leaves the
                // old id in place and the next call retries.
                RtcHolder.engine = RtcEngine.create(config)
                RtcHolder.channelName = mAppId

                val loadingBar = ProgressBar(app)
                val loadingParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                loadingBar.id = R.id.pb
                loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                loadingBar.layoutParams = loadingParams
            } catch (e: Exception) {
                // Any failure while building the engine is rethrown as a RuntimeException that
                // carries the original message, so it surfaces to the caller.
                throw RuntimeException("Check the error. msg = " + e.message)
            }
        } else {
            val iv2 = ImageView(app)
            val iv2Params = FrameLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, res.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, res.displayMetrics).toInt()
            )
            iv2.id = R.id.iv1
            iv2Params.gravity = Gravity.CENTER_VERTICAL
            iv2Params.leftMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, res.displayMetrics).toInt()
            iv2.setImageResource(R.drawable.ic7)
            iv2.layoutParams = iv2Params
            // The engine was built for this same app id, so it is kept, and only the new handler
            // is added to it.
            RtcHolder.engine?.addHandler(f.rtcHandler)
        }

        val labelTv = TextView(app)
        val labelParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        labelParams.gravity = Gravity.CENTER
        labelTv.setText(R.string.string19)
        labelTv.setTextColor(Color.parseColor("#FFFFFF"))
        labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        labelTv.typeface = Typeface.DEFAULT_BOLD
        labelTv.layoutParams = labelParams

        // The engine can still be null here if none was ever created; then the handler is set, but
        // no channel is joined.
        val engine = RtcHolder.engine
        if (engine != null) {
            // Video is enabled before joinChannel, so the session starts with video on.
            engine.enableVideo()

            val refresh = SwipeRefreshLayout(app)
            val refreshParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            refresh.id = R.id.refresh1
            refreshParams.addRule(RelativeLayout.BELOW, R.id.fl1)
            refresh.layoutParams = refreshParams

            val rtcRv = RecyclerView(app)
            val rvParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            rtcRv.id = R.id.list1
            rtcRv.layoutParams = rvParams

            // clientRoleType is set on these options before they are passed to joinChannel, so the
            // role applies from the moment of joining.
            val rtcOp = ChannelMediaOptions()
            val progressBar = ProgressBar(app)
            val progressParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            progressBar.id = R.id.pb
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
            progressBar.visibility = View.GONE
            progressBar.layoutParams = progressParams
            rtcOp.clientRoleType = 2
            // uid is passed straight through as this client's id in the channel.
            engine.joinChannel("", channel, uid, rtcOp)

            val surfaceContainer = FrameLayout(app)
            val containerParams = RelativeLayout.LayoutParams(
                -1,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, res.displayMetrics).toInt()
            )
            surfaceContainer.id = R.id.fl1
            surfaceContainer.layoutParams = containerParams

            val ctx = CustomApp.getInstance()
            val ctxRes = ctx.resources
            val bgIv = ImageView(ctx)
            val bgParams = LinearLayout.LayoutParams(
                -1,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, ctxRes.displayMetrics).toInt()
            )
            bgIv.id = R.id.iv1
            bgParams.weight = 1f
            bgIv.layoutParams = bgParams

            // All remote audio is muted after the join, so remote video can play while remote
            // audio stays silent.
            RtcHolder.engine?.muteAllRemoteAudioStreams(true)

            val logoIv = ImageView(app)
            val logoParams = FrameLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, res.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, res.displayMetrics).toInt()
            )
            logoIv.id = R.id.iv1
            logoParams.gravity = Gravity.CENTER_VERTICAL
            logoParams.leftMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, res.displayMetrics).toInt()
            logoIv.setImageResource(R.drawable.ic7)
            logoIv.layoutParams = logoParams
        }
    }
}
