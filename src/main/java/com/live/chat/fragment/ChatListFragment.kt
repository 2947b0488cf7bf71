package com.live.chat.fragment

import nodes.ListNode
import nodes.TreeNode2
import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.records.ApiResponse
import app.records.FeedItem
import app.records.TabItem
import app.records.TabItem2
import app.bindings.CardItemBinding2
import app.bindings.TextItemBinding
import app.listener.PositionClickListener2
import com.live.chat.R
import com.facebook.drawee.view.SimpleDraweeView
import com.live.chat.CustomApp
import com.live.chat.MainActivity
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.Prefs
import com.live.chat.base.websocket.MessageListener
import dispatch.UiRunnable
import androidx.viewbinding.ViewBindings
import app.records.ImChatMsgBean
import app.records.ImMsgAck
import app.records.ListingPage
import com.live.chat.fragment.PathResponseCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.bindings.CardItemBinding2Row
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import com.live.chat.base.websocket.WebSocketManager
import kotlinx.coroutines.launch
import scopes.AppScope
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale
import java.util.Stack

class ChatListFragment : Fragment() {
    var binding: CardItemBinding2? = null
    var isLoading: Boolean = false
    private var isResumed: Boolean = false
    var pendingUrl: String = ""
    val feedItems = ArrayList<FeedItem>()
    private val tabItems = ArrayList<TabItem2>()

    /** True while the chat tab is shown; invite handling reloads the list only then. */
    val pageVisible: Boolean
        get() = isResumed

    val socketListener = object : MessageListener {
        override fun onMessage(msg: ImChatMsgBean?) {
            activity?.runOnUiThread(UiRunnable(this@ChatListFragment, 14, msg))
        }
        override fun onAck(ack: ImMsgAck?) {}
    }

    override fun onCreateView(inf: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        try {
            val levels = ArrayList<List<Int>>()
            val treeRoot = TreeNode2()
            val queue = LinkedList<TreeNode2>()
            queue.add(treeRoot)
            while (!queue.isEmpty()) {
                val level = ArrayList<Int>()
                val size = queue.size
                for (i in 0 until size) {
                    val node: TreeNode2 = queue.remove()
                    level.add(node.value)
                }
                levels.add(0, level)
            }
        } catch (e: Exception) {
        }
        val view = inf.inflate(R.layout.fragment_20, c, false)
        var missingId = R.id.list1
        val list1 = ViewBindings.findChildViewById<View>(view, R.id.list1) as RecyclerView?
        if (list1 != null) {
            missingId = R.id.list2
            val list2 = ViewBindings.findChildViewById<View>(view, R.id.list2) as RecyclerView?
            if (list2 != null) {
                missingId = R.id.refresh1
                val refreshLayout = ViewBindings.findChildViewById<View>(view, R.id.refresh1) as SwipeRefreshLayout?
                if (refreshLayout != null) {
                    missingId = R.id.tv1
                    val tv1 = ViewBindings.findChildViewById<View>(view, R.id.tv1) as TextView?
                    if (tv1 != null) {
                        val root = view as RelativeLayout
                        binding = CardItemBinding2(root, list1, list2, refreshLayout, tv1, 0)
                        return root
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            val words = ArrayList<String>()
            val indices = ArrayList<Int>()
            val wordCounts = HashMap<String, Int>()
            val seenCounts = HashMap<String, Int>()
            val size = words.size
            val length = words[0].length
            for (i in 0 until size) {
                if (!wordCounts.containsKey(words[i])) {
                    wordCounts[words[i]] = 1
                } else {
                    wordCounts[words[i]] = wordCounts[words[i]]!! + 1
                }
            }
            val last = 0 - length * size
            if (last >= 0) {
                var start = 0
                while (true) {
                    seenCounts.clear()
                    var j = 0
                    while (j < size) {
                        val from = j * length + start
                        val word = "".substring(from, from + length)
                        if (!wordCounts.containsKey(word)) {
                            break
                        }
                        if (!seenCounts.containsKey(word)) {
                            seenCounts[word] = 1
                        } else {
                            seenCounts[word] = seenCounts[word]!! + 1
                        }
                        if (seenCounts[word]!! > wordCounts[word]!!) {
                            break
                        }
                        j++
                    }
                    if (j == size) {
                        indices.add(start)
                    }
                    if (start == last) {
                        break
                    }
                    start++
                }
            }
        } catch (e: Exception) {
        }
        // The socket listener ConnectAfterDelay added goes with the view, so a new view does not get
        // each message twice.
        WebSocketManager.client?.listeners?.remove(socketListener)
        binding = null
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        if (!isLoading && TextUtils.isEmpty(pendingUrl)) { loadList(1) }
        (binding!!.tabList as RecyclerView).visibility = View.VISIBLE
        if (tabItems.first().tip.isEmpty()) {
            CallOverlayManager.pendingInvite?.let { inv ->
                val groups = inv.groups
                if (groups != null) {
                    for (g in groups) {
                        if (g.type != 7) continue
                        for (m in g.item) {
                            if (m.promoFlag != 1) continue
                            val tab = tabItems.first()
                            tab.tip = getString(R.string.string135, m.buyGold.toString()); (binding!!.tabList as RecyclerView).adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(pendingUrl)) {
            val url = pendingUrl
            try {
                ArrayList<Int>().add(1)
            } catch (e: Exception) {
            }
            CustomApp.getInstance().resources
            ApiClient.service.submitEuphoria(url).enqueue(PathResponseCallback(this))
            pendingUrl = ""
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            "".toCharArray()
        } catch (e: Exception) {
        }
        (binding!!.chatList as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        try {
            val strs = ArrayList<String>()
            var prefix: String = strs[0]
            val size = strs.size
            for (i in 1 until size) {
                var j = 0
                while (j < strs[i].length && j < prefix.length) {
                    j++
                }
                prefix = prefix.substring(0, j)
            }
        } catch (e: Exception) {
        }
        (binding!!.chatList as RecyclerView).adapter = CardAdapter(layoutInflater, feedItems, ItemClickLambda(this))
        try {
            Stack<Any>()
        } catch (e: Exception) {
        }
        (binding!!.refreshLayout as SwipeRefreshLayout).setOnRefreshListener { loadList(1) }
        (binding!!.refreshLayout as SwipeRefreshLayout).isRefreshing = true
        val ctx = CustomApp.getInstance()
        val res = ctx.resources
        val tv = TextView(ctx)
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).also { tv.id = R.id.tv1 }
        lp.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, res.displayMetrics).toInt()
        lp.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, res.displayMetrics).toInt()
        tv.setText(R.string.string17); tv.setTextColor(Color.parseColor("#FFFFFF")); tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f)
        tv.typeface = Typeface.DEFAULT_BOLD
        tv.layoutParams = lp
        loadList(1)
        val icons = intArrayOf(R.drawable.ic90, R.drawable.ic62, R.drawable.ic59)
        val titles = arrayOf(getString(R.string.string134), getString(R.string.string62), getString(R.string.string64))
        val emptyTips = arrayOf("", getString(R.string.string63), getString(R.string.string65))
        val tabs = tabItems
        for (j in icons.indices) {
            val t = TabItem2()
            t.icon = (icons[j])
            t.title = (titles[j])
            t.tip = (emptyTips[j])
            tabs.add(t)
        }
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding!!.tabList as RecyclerView)
        (binding!!.tabList as RecyclerView).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        (binding!!.tabList as RecyclerView).adapter = TabAdapter(layoutInflater, tabs, OpenActivityAction(this))
        AppScope.defaultScope().launch { connectAfterDelay(this@ChatListFragment) }
    }

    fun loadList(page: Int) {
        try {
            ArrayList<Int>().add(1)
        } catch (e: Exception) {
        }
        val ctx = CustomApp.getInstance()
        val res = ctx.resources
        isLoading = true
        ApiClient.service.fetchIncitant(page).enqueue(ListCallback(this, page, ctx, res))
    }

    // ===== Inner classes =====
    class CardViewHolder(val itemBinding: CardItemBinding2Row) : RecyclerView.ViewHolder(itemBinding.root) {
        val app: Application = CustomApp.getInstance()
        val resources: Resources = app.resources

        init {
            LinearLayout(app)
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    class CardAdapter(
        private val inflater: LayoutInflater,
        private val items: ArrayList<FeedItem>,
        val listener: ItemClickLambda
    ) : RecyclerView.Adapter<CardViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            val ctx = CustomApp.getInstance()
            val res = ctx.resources
            val tv = TextView(ctx)
            val lp = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106f, res.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, res.displayMetrics).toInt()
            )
            tv.id = R.id.tv3
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.tv2)
            lp.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, res.displayMetrics).toInt()
            lp.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, res.displayMetrics).toInt()
            lp.addRule(RelativeLayout.END_OF, R.id.tv2)
            tv.setBackgroundResource(R.drawable.bg_12)
            tv.gravity = Gravity.CENTER
            tv.setText(R.string.string13)
            tv.setTextColor(Color.parseColor("#FFFFFF"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            tv.layoutParams = lp
            return items[position].type
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            try {
                Arrays.sort(IntArray(0))
            } catch (e: Exception) {
            }
            val v = inflater.inflate(R.layout.item12, parent, false)
            var missingId = R.id.card1
            val card = ViewBindings.findChildViewById<View>(v, R.id.card1) as CardView?
            if (card != null) {
                missingId = R.id.iv1
                val iv1 = ViewBindings.findChildViewById<View>(v, R.id.iv1) as SimpleDraweeView?
                if (iv1 != null) {
                    missingId = R.id.tv1
                    val tv1 = ViewBindings.findChildViewById<View>(v, R.id.tv1) as TextView?
                    if (tv1 != null) {
                        missingId = R.id.tv2
                        val tv2 = ViewBindings.findChildViewById<View>(v, R.id.tv2) as TextView?
                        if (tv2 != null) {
                            missingId = R.id.tv3
                            val tv3 = ViewBindings.findChildViewById<View>(v, R.id.tv3) as TextView?
                            if (tv3 != null) {
                                missingId = R.id.tv4
                                val tv4 = ViewBindings.findChildViewById<View>(v, R.id.tv4) as TextView?
                                if (tv4 != null) {
                                    val layout = v as RelativeLayout
                                    val u = CardItemBinding2Row(layout, card, iv1, tv1, tv2, tv3, tv4, 2)
                                    return CardViewHolder(u)
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
        }

        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            val item = items[position]

            // Row types: 1 = system entry, 2 = footer, others = conversations
            try {
                val u = holder.itemBinding
                if (item.type == 1) {
                    (u.nameView as TextView).text = CustomApp.getInstance().getString(com.live.chat.R.string.app_name)
                    (u.iv1 as SimpleDraweeView).setImageResource(R.drawable.ic_login_logo)
                } else if (item.type == 2) {
                    (u.card as CardView).visibility = View.GONE
                }

                item.conversation?.let { chat ->
                    val app = holder.app
                    val res = holder.resources
                    when (item.type) {
                        1 -> {
                            (u.nameView as TextView).text = CustomApp.getInstance().getString(com.live.chat.R.string.app_name)
                            val avatar = u.iv1 as SimpleDraweeView
                            val avatarUrl = CallOverlayManager.getCachedAccountId()
                            if (!TextUtils.isEmpty(avatarUrl)) {
                                avatar.setImageURI(avatarUrl)
                            }
                            if (item.count > 0) (u.unreadView as TextView).text = item.count.toString()
                            val label = TextView(app)
                            val labelParams = LinearLayout.LayoutParams(
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, res.displayMetrics).toInt(), -2
                            )
                            labelParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, res.displayMetrics).toInt()
                            labelParams.weight = 1.0f
                            label.setText(R.string.string49)
                            label.setTextColor(Color.parseColor("#FFFFFF"))
                            label.typeface = Typeface.DEFAULT_BOLD
                            label.layoutParams = labelParams
                        }
                        else -> {
                            if (TextUtils.isEmpty(chat.head)) (u.iv1 as SimpleDraweeView).setImageURI(null as String?)
                            else Prefs.setImageFromUrl(u.iv1 as SimpleDraweeView, chat.head)
                            (u.nameView as TextView).text = chat.name
                            if (chat.unread > 0) {
                                (u.unreadView as TextView).text = chat.unread.toString()
                                val badgeIcon = ImageView(app)
                                val badgeParams = LinearLayout.LayoutParams(
                                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21f, res.displayMetrics).toInt(),
                                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21f, res.displayMetrics).toInt()
                                )
                                badgeParams.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, res.displayMetrics).toInt()
                                badgeIcon.setImageResource(R.drawable.ic5)
                                badgeIcon.layoutParams = badgeParams
                                (u.unreadView as TextView).visibility = View.VISIBLE
                                (u.messageView as TextView).setTextColor(Color.parseColor("#FFFF2A8F"))
                            } else {
                                (u.unreadView as TextView).visibility = View.GONE
                                (u.messageView as TextView).setTextColor(Color.parseColor("#8AFFFFFF"))
                            }
                            val nameLabel = TextView(app)
                            val nameParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            nameLabel.id = R.id.tv1
                            nameParams.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, res.displayMetrics).toInt()
                            nameLabel.setTextColor(Color.parseColor("#FFFFFF"))
                            nameLabel.layoutParams = nameParams
                            (u.messageView as TextView).text = ""
                            (u.timeView as TextView).text = ""
                            chat.lastMessage?.let { msg ->
                                val messageView = u.messageView as TextView
                                when (msg.type) {
                                    1 -> messageView.text = msg.content.toString()
                                    3 -> messageView.text = CustomApp.getInstance().getString(R.string.string140)
                                    4 -> messageView.text = CustomApp.getInstance().getString(R.string.string141)
                                    22 -> messageView.text = CustomApp.getInstance().getString(R.string.string153)
                                    else -> messageView.text = ""
                                }
                                try {
                                    val timeView = u.timeView as TextView
                                    val cal = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(Date(System.currentTimeMillis()))
                                    val ms = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).parse(cal)?.time ?: System.currentTimeMillis()
                                    val m = msg.time * 1000L
                                    if (m > ms) {
                                        timeView.text = SimpleDateFormat("hh:mm", Locale.ENGLISH).format(Date(msg.time * 1000L))
                                    } else if (m > ms - 24 * 3600 * 1000) {
                                        timeView.text = CustomApp.getInstance().getString(R.string.string144)
                                    } else if (m > ms - 4 * 24 * 3600 * 1000) {
                                        timeView.text = Prefs.formatDay(m)
                                    } else {
                                        timeView.text = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(Date(msg.time * 1000L))
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                val divider = ImageView(app)
                                val dividerParams = RelativeLayout.LayoutParams(
                                    -1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, res.displayMetrics).toInt()
                                )
                                divider.id = R.id.iv1
                                dividerParams.addRule(RelativeLayout.BELOW, R.id.ll1)
                                dividerParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23f, res.displayMetrics).toInt()
                                divider.setBackgroundColor(Color.parseColor("#1AFFFFFF"))
                                divider.layoutParams = dividerParams
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }

            holder.itemView.setOnClickListener(RoomItemClickListener(this, position, 4))
        }

        override fun getItemCount(): Int = items.size
    }

    class TabViewHolder(val itemBinding: TextItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    class TabAdapter(
        private val inflater: LayoutInflater,
        private val tabs: ArrayList<TabItem2>,
        val listener: OpenActivityAction
    ) : RecyclerView.Adapter<TabViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val v = inflater.inflate(R.layout.item27, parent, false)
            var missingId = R.id.iv1
            val iv1 = ViewBindings.findChildViewById<View>(v, R.id.iv1) as ImageView?
            if (iv1 != null) {
                missingId = R.id.tv1
                val tv1 = ViewBindings.findChildViewById<View>(v, R.id.tv1) as TextView?
                if (tv1 != null) {
                    missingId = R.id.tv2
                    val tv2 = ViewBindings.findChildViewById<View>(v, R.id.tv2) as TextView?
                    if (tv2 != null) {
                        missingId = R.id.tv3
                        val tv3 = ViewBindings.findChildViewById<View>(v, R.id.tv3) as TextView?
                        if (tv3 != null) {
                            val layout = v as RelativeLayout
                            val u = TextItemBinding(layout, iv1, tv1, tv2, tv3, 1)
                            return TabViewHolder(u)
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            val tab = tabs[position]
            val u = holder.itemBinding
            u.iconView.setBackgroundResource(tab.icon)
            u.tipView.text = tab.tip
            u.titleView.text = tab.title
            holder.itemView.setOnClickListener(PositionClickListener2(this, position, 7))
        }

        override fun getItemCount(): Int {
            try {
                var head = ListNode(0)
                var lessTail = ListNode(0)
                var moreTail = ListNode(0)
                while (true) {
                    if (head.value < 16842924) {
                        lessTail.next = head
                        lessTail = head
                    } else {
                        moreTail.next = head
                        moreTail = head
                    }
                    head = head.next!!
                }
            } catch (e: Exception) {
                return tabs.size
            }
        }
    }

    class ListCallback(
        private val fragment: ChatListFragment,
        private val page: Int,
        private val application: Application,
        private val resources: Resources
    ) : Callback<ApiResponse<ListingPage>> {
        override fun onResponse(call: Call<ApiResponse<ListingPage>>, response: Response<ApiResponse<ListingPage>>) {
            val result = try {
                response.body()
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            if (result != null && result.code == 0) {
                val conversations = try {
                    if (page == 1) {
                        val firstPage = result.data.items
                        if (firstPage != null && firstPage.size >= 2) {
                            val accountKey = CallOverlayManager.accountKey
                            val second = firstPage[1]
                        }
                        fragment.feedItems.clear()
                        val header = TextView(application)
                        val headerParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        header.id = R.id.tv2
                        headerParams.addRule(RelativeLayout.BELOW, R.id.tv1)
                        headerParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
                        headerParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
                        headerParams.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36f, resources.displayMetrics).toInt()
                        header.setTextColor(Color.parseColor("#FFFFFF"))
                        header.layoutParams = headerParams
                        val systemItem = FeedItem()
                        systemItem.type = 1
                        val summary = result.data.systemSummary
                        systemItem.count = summary?.unread ?: 0
                        fragment.feedItems.add(systemItem)
                    }
                    try {
                        val act = fragment.requireActivity()
                        if (act is MainActivity) {
                            val unread = result.data.unreadCount
                            try {
                                (act.tabs[2] as TabItem).badgeCount = unread
                                act.runOnUiThread { act.updateTabStates() }
                            } catch (e: Exception) { e.printStackTrace() }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    result.data.items
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                val list = fragment.feedItems
                try {
                    conversations?.forEach {
                        val fi = FeedItem()
                        val rowBackground = RelativeLayout(application)
                        val rowParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        rowParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                        rowBackground.setBackgroundResource(R.drawable.bg_3)
                        rowBackground.layoutParams = rowParams
                        fi.conversation = it; list.add(fi)
                    }
                    if (page == 1) {
                        val footer = FeedItem()
                        footer.type = 2
                        val footerText = TextView(application)
                        val footerParams = RelativeLayout.LayoutParams(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 232f, resources.displayMetrics).toInt(), -2
                        )
                        footerText.id = R.id.tv1
                        footerParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt()
                        footerText.gravity = Gravity.CENTER
                        footerText.setTextColor(Color.parseColor("#7B7AAA"))
                        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        footerText.layoutParams = footerParams
                        list.add(footer)
                    } else {
                        // Drop the previous footer before appending a new one
                        if (list.isEmpty()) {
                            throw NoSuchElementException("List is empty.")
                        }
                        list.removeAt(list.lastIndex)
                        val footer = FeedItem()
                        footer.type = 2
                        val footerButton = TextView(application)
                        val footerParams = RelativeLayout.LayoutParams(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106f, resources.displayMetrics).toInt(),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
                        )
                        footerButton.id = R.id.tv2
                        footerParams.addRule(RelativeLayout.BELOW, R.id.tv1)
                        footerParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, resources.displayMetrics).toInt()
                        footerParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics).toInt()
                        footerParams.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt()
                        footerButton.setBackgroundResource(R.drawable.bg_11)
                        footerButton.gravity = Gravity.CENTER
                        footerButton.setText(R.string.string12)
                        footerButton.setTextColor(Color.parseColor("#80FFFFFF"))
                        footerButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        footerButton.layoutParams = footerParams
                        list.add(footer)
                    }
                    try {
                        ArrayList<Any>()
                    } catch (e: Exception) {
                    }
                    (fragment.binding!!.chatList as RecyclerView).adapter?.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }
            try {
                fragment.isLoading = false
                (fragment.binding!!.refreshLayout as SwipeRefreshLayout).isRefreshing = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onFailure(call: Call<ApiResponse<ListingPage>>, t: Throwable) {
            try {
                fragment.isLoading = false
                (fragment.binding!!.refreshLayout as SwipeRefreshLayout).isRefreshing = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val builder = StringBuilder()
                builder.append("/")
                val parts = Regex("/+").split("", 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                val stack = ArrayList<String>()
                for (part in parts) {
                    if (part == "..") {
                        if (stack.size > 0) {
                            stack.removeAt(stack.size - 1)
                        }
                    } else if (part != "." && part != "") {
                        stack.add(part)
                    }
                }
                for (part in stack) {
                    builder.append(part)
                    builder.append("/")
                }
                if (builder.length > 1) {
                    builder.deleteCharAt(builder.length - 1)
                }
            } catch (e: Exception) {
            }
        }
    }
}
