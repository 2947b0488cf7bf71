/*
 * Shows a paged two-column grid of user cards with a horizontal tab strip above it, and fills the
 * grid from a Retrofit list request. onViewCreated wires both RecyclerViews, starts loadPage for
 * the stored page and keyword, and fetches the banner once. When loadPage succeeds, it either
 * rebuilds or extends the shared items list, stores the next page number and notifies ListAdapter.
 * The fragment owns items and tabs, and the adapters hold those same list objects, so changes made
 * here show up after a notify call. onResume removes a row for a cached blocked user, and
 * onDestroyView cancels the adapter's countdown job before it releases binding.
 */
package com.live.chat.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.live.chat.R
import com.facebook.drawee.view.SimpleDraweeView
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.CenterLinearLayoutManager
import app.bindings.CardBinding
import app.bindings.SingleTextBinding
import app.bindings.TitleDetailBinding
import app.listener.PositionClickListener2
import app.records.Batch
import app.records.Pair2
import app.records.TagList
import app.bindings.HostGridBinding
import listeners.RefreshListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.records.ApiResponse
import app.records.ListBean
import app.records.TabItem
import nodes.ListNode
import nodes.TreeNode2
import java.util.Random
import java.util.Stack

/**
 * 直播列表
 */
class ListFragment : Fragment() {


    /**
     * Set in onCreateView and cleared in onDestroyView. Code that uses binding!! expects the view
     * to exist, so network callbacks that arrive after the view is gone depend on the try blocks
     * around them.
     */
    var binding: HostGridBinding? = null

    //当前页
    var pageCount = ListFragment.FIRST_PAGE
    /**
     * Set to true just before the list request is enqueued and set back to false in both
     * callbacks. It is exposed as loading for the grid's listeners.
     */
    var isLoading = false
    /**
     * Becomes true after the first successful page response. Until then, a success calls
     * requestConfig, so it runs at most once per fragment instance unless this is reset.
     */
    var hasConfigBeenInitialized = false

    /**
     * Guards fetchBanner in onViewCreated and onResume, so the banner request is only enqueued
     * while this is false. The bannerRequested setter can reset it.
     */
    var hasBannerRetrieved = false

    /**
     * The same list object is passed to ListAdapter. A first-page response clears and refills it,
     * and later pages append to its end.
     */
    val items = ArrayList<ListBean>()

    /**
     * Holds the text from the latest loadPage call, and onViewCreated reuses it for the initial
     * load.
     */
    var keyword = ""

    /**
     * The same list object is passed to TabAdapter. onResume checks whether its first entry is
     * selected before it refetches the banner.
     */
    val tabs = ArrayList<TabItem>()
    /**
     * onResume compares this with CallOverlayManager.blockedUserId to decide whether a row must be
     * removed.
     */
    var clickedId = ""

    // The grid's callbacks and listeners use these names for the fields above.
    var bannerRequested: Boolean
        get() = hasBannerRetrieved
        set(value) {
            hasBannerRetrieved = value
        }
    val topItems: ArrayList<TabItem>
        get() = tabs
    val loading: Boolean
        get() = isLoading
    var userId: String
        get() = clickedId
        set(value) {
            clickedId = value
        }

    companion object {
        //首页
        const val FIRST_PAGE = 0

        //获取初始化配置
        @JvmStatic
        fun requestConfig(fragment: ListFragment) {
            // Asks for goods of types 0, 3 and 7 for the cached country code, with offset 0 and
            // limit 0, and hands the result to GoodsCallback along with the application, its
            // resources and the fragment.
            val list = ArrayList<Int>()
            val application = CustomApp.getInstance()
            val resources = application.resources
            //此视图创建后未添加到界面
            val view: View = RecyclerView(application)
            val layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            view.id = R.id.list2
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tv5)
            // Converts 12dp to pixels using the display density and truncates the result. For
            // example, density 3.0 gives 36 px and density 2.625 gives 31 px.
            layoutParams.topMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
            view.visibility = View.GONE
            view.layoutParams = layoutParams
            list.add(0)
            list.add(3)
            list.add(7)
            val request = TagList()
            request.countryCode = CallOverlayManager.getCountryCode()
            request.offset = 0
            request.limit = 0
            request.types = list
            ApiClient.service.getGoodsList(request).enqueue(GoodsCallback(application, resources, fragment))
        }
    }

    /**
     * Looks up list1, then list2, then refresh1. The id of the first view that is absent is passed
     * out through missingId3, missingId2 and missingId1, so the exception message names it. For
     * example, if list1 is found but list2 is not, the message reports list2.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_1, container, false)
        val listView1 = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.list1)
        val missingId1: Int
        if (listView1 == null) {
            missingId1 = R.id.list1
        } else {
            val listView2 = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.list2)
            val missingId2: Int
            if (listView2 == null) {
                missingId2 = R.id.list2
            } else {
                val refreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(rootView, R.id.refresh1)
                val missingId3: Int
                if (refreshLayout != null) {
                    // The cast requires fragment_1's root to be a RelativeLayout, and any other
                    // root type throws ClassCastException here.
                    val listBinding = HostGridBinding(rootView as RelativeLayout, listView1, listView2, refreshLayout, 2)
                    binding = listBinding
                    return listBinding.root
                } else {
                    missingId3 = R.id.refresh1
                }
                missingId2 = missingId3
            }
            missingId1 = missingId2
        }
        throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(missingId1)))
    }

    /**
     * The adapter is reached through binding, so the banner job must be cancelled before binding
     * is nulled. Otherwise its MainScope loop keeps running and writing to a detached view every
     * second.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (this.binding?.list1?.adapter as? ListAdapter)?.bannerJob?.cancel()
        this.binding = null
    }

    override fun onResume() {
        super.onResume()

        // The banner is refetched on resume only while the first tab is selected and no banner
        // request has been made.
        if (this.tabs.isNotEmpty() && this.tabs.first().selected) {
            if (!this.hasBannerRetrieved) {
                this.hasBannerRetrieved = true
                ApiClient.service.fetchBanner().enqueue(ChatListCallback(this))
            }
        }

        val blockedUserId = CallOverlayManager.blockedUserId
        // This runs once per cached value. It acts only when the blocked user's id is non-empty and
        // equals clickedId, and the cache is reset to "" at the end, so later resumes skip this
        // block.
        if (!TextUtils.isEmpty(blockedUserId) && TextUtils.equals(blockedUserId, this.clickedId)) {
            // The scan visits every row but keeps only the first match. For example, user ids a,
            // b, b with b blocked give deletePosition 1, so only one row is removed per resume.
            val size = items.size
            var deletePosition = -1
            for (position in 0 until size) {
                val itemUserId = items.get(position).user?.userId
                if (TextUtils.equals(blockedUserId, itemUserId) && deletePosition == -1) {
                    deletePosition = position
                }
            }

            if (deletePosition != -1) {
                items.removeAt(deletePosition)
                val t = this.binding
                // binding!! assumes onResume runs while the view exists, which holds after
                // onCreateView in the normal fragment lifecycle.
                val adapter = t!!.list1.adapter
                if (adapter != null) {
                    adapter.notifyItemRemoved(deletePosition)
                    // Click listeners capture the row position at bind time, so every row after
                    // the removed one is rebound to refresh that position. For example, with 10
                    // items and index 3 removed, size becomes 9 and the range (3, 6) covers
                    // indices 3 to 8.
                    adapter.notifyItemRangeChanged(deletePosition, items.size - deletePosition)
                }
            }

            // The cached id is cleared even when no row matched, so a later resume will not search
            // again for the same user.
            CallOverlayManager.blockedUserId = ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registers this fragment as the current one in CallOverlayManager, replacing any fragment
        // stored earlier.
        CallOverlayManager.currentFragment = this

        //Step 1.初始化主页的lyst
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        gridLayoutManager.spanSizeLookup = GridSpanSizeLookup(this)
        this.binding!!.list1.layoutManager = gridLayoutManager
        // The adapter gets the fragment's own items list, so any change loadPage makes needs only
        // a notify call to appear.
        val adapter = ListAdapter(layoutInflater, items, clickAction = ItemClickAction(this))
        this.binding!!.list1.adapter = adapter
        // The scroll and refresh listeners get this fragment and read its fields, such as loading
        // and pageCount, through the accessors declared above.
        this.binding!!.list1.addOnScrollListener(PagingScrollListener(this))
        this.binding!!.refresh1.setOnRefreshListener(RefreshListener(this, 12))
        try {
            val arrays = arrayOfNulls<IntArray>(0)
            print(arrays)
        } catch (_: Exception) {}
        //Step 2.初始化顶部的label
        val centerLinearLayoutManager = CenterLinearLayoutManager(requireContext())
        this.binding!!.list2.layoutManager = centerLinearLayoutManager
        // The tab listener gets the center layout manager along with the fragment, so a selection
        // can act on the strip's scroll position.
        val adapter2 = TabAdapter(layoutInflater, this.tabs, PageSelectListener(this, centerLinearLayoutManager))
        this.binding!!.list2.adapter = adapter2
        // Loads the page stored in pageCount with the stored keyword, which are FIRST_PAGE and ""
        // on a fresh instance.
        this.loadPage(this.pageCount, this.keyword)

        if (!this.hasBannerRetrieved) {
            this.hasBannerRetrieved = true
            ApiClient.service.fetchBanner().enqueue(ChatListCallback(this))
        }
    }

    /**
     * A negative page returns without any request, so a negative nextPage stored in pageCount
     * turns later calls into no-ops. Only the first page turns on the pull-to-refresh spinner.
     */
    fun loadPage(page: Int, text: String) {
        if (page < 0) return
        if (page == FIRST_PAGE) {
            this.binding!!.refresh1.setRefreshing(true)
        }
        try {
            val matrix = arrayOfNulls<IntArray>(1)
            for (i in 0 until 1) {
                matrix[i] = IntArray(1)
            }
            val row = matrix[0]!!
            row[0] = 0
            row[0] = 0
            for (i in 0 until 1) {
                println("")
                val length = matrix[0]!!.size
                for (j in 0 until length) {
                    print(matrix[i]!![j].toString() + " ")
                }
            }
        } catch (_: Exception) {}
        // isLoading and keyword are updated before the request is sent, so listeners see the load
        // as in flight right away.
        this.isLoading = true
        this.keyword = text
        val authNode = Pair2()
        authNode.keyword = text
        // The request body carries the keyword and CallOverlayManager.pendingTotal, and the page
        // number goes as a separate argument.
        authNode.total = CallOverlayManager.pendingTotal
        ApiClient.service.submitAssault(page, authNode).enqueue(
                object : Callback<ApiResponse<Batch>> {
                    // Clears isLoading so paging can retry. The try around setRefreshing absorbs
                    // the NullPointerException thrown when binding was released before the failure
                    // arrived.
                    override fun onFailure(call: Call<ApiResponse<Batch>>, t: Throwable) {
                        this@ListFragment.isLoading = false
                        try {
                            val num1 = StringBuilder("").reverse().toString()
                            val num2 = StringBuilder("").reverse().toString()
                            val total = num1.length + num2.length
                            val digits = IntArray(total)
                            for (i in num1.indices) {
                                for (j in num2.indices) {
                                    digits[i + j] += (num1[i] - '0') * (num2[j] - '0')
                                }
                            }
                            val builder = StringBuilder()
                            var i = 0
                            while (i < total) {
                                val digit = digits[i] % 10
                                val carry = digits[i] / 10
                                i++
                                if (i < total) {
                                    digits[i] += carry
                                }
                                builder.insert(0, digit)
                            }
                            while (builder[0] == '0' && builder.length > 1) {
                                builder.deleteCharAt(0)
                            }
                        } catch (_: Exception) {}
                        try {
                            this@ListFragment.binding!!.refresh1.setRefreshing(false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onResponse(call: Call<ApiResponse<Batch>>, response: Response<ApiResponse<Batch>>) {
                        try {
                            val body = response.body()
                            // Only a non-null body with code 0 changes the list. Any other
                            // response only falls through to clearing isLoading and the spinner.
                            if (body != null && body.code == 0) {
                                if (!this@ListFragment.hasConfigBeenInitialized) {
                                    requestConfig(this@ListFragment)
                                }
                                this@ListFragment.hasConfigBeenInitialized = true
                                val aList = this@ListFragment.items
                                // A first-page load starts from an empty list. It adds one
                                // placeholder ListBean of type 1 for each pendingInvite module of
                                // type 3, and getItemViewType turns those placeholders into banner
                                // rows. For example, two such modules put two banner rows ahead of
                                // the users.
                                if (page == ListFragment.FIRST_PAGE) {
                                    aList.clear()
                                    val pendingInvite = CallOverlayManager.pendingInvite

                                    if (pendingInvite != null) {
                                        val modules = pendingInvite.modules
                                        if (modules != null) {
                                            for (item in modules) {
                                                val type = item.type
                                                if (type != null && type == 3) {
                                                    val bean = ListBean()
                                                    bean.type = 1
                                                    aList.add(bean)
                                                }
                                            }
                                        }
                                    }
                                }
                                // The server's nextPage becomes the page the next loadPage call
                                // will request.
                                this@ListFragment.pageCount = body.data.nextPage
                                try {
                                    val nums = intArrayOf(0)
                                    val seen = HashMap<Int, Boolean>()
                                    seen[nums[0]] = false
                                    var lower = nums[0]
                                    if (seen[lower] != true) {
                                        var length = 1
                                        var upper = lower
                                        while (true) {
                                            upper++
                                            if (!seen.containsKey(upper)) break
                                            length++
                                            seen[upper] = true
                                        }
                                        while (true) {
                                            lower--
                                            if (!seen.containsKey(lower)) break
                                            length++
                                            seen[lower] = true
                                        }
                                        Math.max(1, length)
                                    }
                                } catch (_: Exception) {}
                                // The size is captured before appending so it marks where the new
                                // rows start. For example, 20 existing rows plus 10 new ones gives
                                // notifyItemRangeInserted(20, 10).
                                val itemCount = aList.size
                                val itemsList = body.data.items
                                if (itemsList != null) {
                                    for (item in itemsList) {
                                        // Only the first non-empty sdkKey is decoded, and only
                                        // while cachedOrderId is still empty. Input that is not
                                        // valid Base64 throws and lands in the outer catch.
                                        if (!TextUtils.isEmpty(item.sdkKey) && TextUtils.isEmpty(CallOverlayManager.cachedOrderId)) {
                                            val decodedBytes = Base64.decode(item.sdkKey, Base64.NO_WRAP)
                                            CallOverlayManager.cachedOrderId = String(decodedBytes)
                                        }
                                        // When the user has banner images, the first one replaces
                                        // head, which is the image the card shows.
                                        val banner = item.banner
                                        if (banner != null && !banner.isEmpty()) {
                                            item.head = item.banner!!.first()
                                        }
                                        // Each space in the display name is replaced with the fire
                                        // emoji before the row is stored.
                                        item.name = item.name.replace(" ", "🔥")
                                        val bean = ListBean()
                                        bean.user = item
                                        aList.add(bean)
                                    }
                                }
                                // The first page rebuilt the whole list, so everything is
                                // refreshed. Later pages only appended, so a ranged insert keeps
                                // the existing rows in place.
                                if (page == ListFragment.FIRST_PAGE) {
                                    val adapter = this@ListFragment.binding!!.list1.adapter
                                    adapter?.notifyDataSetChanged()
                                } else {
                                    val adapter = this@ListFragment.binding!!.list1.adapter
                                    val insertCount = body.data.items?.size ?: 0
                                    adapter?.notifyItemRangeInserted(itemCount, insertCount)
                                }
                            }

                            // This is reached only if nothing above threw. If the body failed to
                            // parse or a decode threw, the catch below clears isLoading and
                            // stops the spinner.
                            this@ListFragment.isLoading = false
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
                            } catch (_: Exception) {}
                            this@ListFragment.binding!!.refresh1.setRefreshing(false)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            this@ListFragment.isLoading = false
                            this@ListFragment.binding?.refresh1?.setRefreshing(false)
                        }
                    }
                }
            )
    }

    /**
     * Holds the card views for rows of type 0. BannerViewHolder holds the countdown banner used
     * for every other type.
     */
    class ItemViewHolder(val item2Binding: CardBinding) : RecyclerView.ViewHolder(item2Binding.rootView)
    class TabViewHolder(val binding: SingleTextBinding) : RecyclerView.ViewHolder(binding.root)
    /**
     * banner
     */
    class BannerViewHolder(val binding: TitleDetailBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    /**
     * Shows the grid rows from the fragment's items list, which it holds by reference, and has at
     * most one running banner countdown job, kept in bannerJob.
     */
    class ListAdapter(inflater: LayoutInflater, items: List<ListBean>, clickAction: ItemClickAction) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val inflater: LayoutInflater = inflater;
        val items: List<ListBean> = items;
        val onItemClick: (Int) -> Unit = clickAction;

        /**
         * The countdown coroutine started by the latest banner bind. It is cancelled on rebind and
         * in the fragment's onDestroyView.
         */
        var bannerJob: Job? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            try {
                val list = java.util.ArrayList<java.util.ArrayList<Int>>()
                var current = Stack<TreeNode2>()
                var next = Stack<TreeNode2>()
                current.push(TreeNode2())
                while (!current.isEmpty()) {
                    val level = java.util.ArrayList<Int>()
                    while (!current.isEmpty()) {
                        val node = current.pop()
                        level.add(node.value)
                    }
                    list.add(level)
                    val tmp = current
                    current = next
                    next = tmp
                }
            } catch (_: Exception) {}
            val inflater = inflater
            // Any non-zero view type inflates the banner layout. Type 0 inflates the card and
            // checks its six child views in order, throwing with the resource name of the first
            // one that is absent.
            return if (viewType != 0) {
                val view = inflater.inflate(R.layout.item35, parent, false)
                val bannerBinding = TitleDetailBinding.bind(view)
                BannerViewHolder(bannerBinding)
            } else {
                val view = inflater.inflate(R.layout.item2, parent, false)
                val i2 = R.id.card1;
                val cardView = ViewBindings.findChildViewById<CardView>(view, R.id.card1)
                if (cardView == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(i2)))
                } else {
                    val i2 = R.id.iv1;
                    val imageView = ViewBindings.findChildViewById<SimpleDraweeView>(view, R.id.iv1)
                    if (imageView == null) {
                        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(i2)))
                    } else {
                        val i2 = R.id.iv2;
                        val imageView2 = ViewBindings.findChildViewById<SimpleDraweeView>(view, R.id.iv2)
                        if (imageView2 == null) {
                            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(i2)))
                        } else {
                            val i2 = R.id.iv3;
                            val imageView3 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv3)
                            if (imageView3 == null) {
                                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(i2)))
                            } else {
                                val i2 = R.id.tv1;
                                val textView = ViewBindings.findChildViewById<TextView>(view, R.id.tv1)
                                if (textView == null) {
                                    throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(i2)))
                                } else {
                                    val i2 = R.id.tv2;
                                    val textView2 = ViewBindings.findChildViewById<TextView>(view, R.id.tv2)
                                    if (textView2 == null) {
                                        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(i2)))
                                    } else {
                                        // The cast requires item2's root to be a ConstraintLayout.
                                        val cardBinding = CardBinding(view as ConstraintLayout, imageView, imageView2, imageView3, textView, textView2)
                                        ItemViewHolder(cardBinding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            try {
                var head = ListNode(0)
                var lessTail = ListNode(0)
                var greaterTail = ListNode(0)
                while (true) {
                    if (head.value < 16842924) {
                        lessTail.next = head
                        lessTail = head
                    } else {
                        greaterTail.next = head
                        greaterTail = head
                    }
                    head = head.next!!
                }
            } catch (_: Exception) {
                return items.size
            }
        }

        /**
         * The row type comes straight from ListBean.type. loadPage sets 1 for banner placeholders
         * and leaves user rows at their default.
         */
        override fun getItemViewType(position: Int): Int {
            return items.get(position).type
        }

        /**
         * Rows whose user is null are left as they are. Every row, of any type, gets a new click
         * listener for its position at the end of this method.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val list = items
            val itemView = holder.itemView
            val holder2 = holder

            if (holder2 is ItemViewHolder) {
                val item = list.get(position)
                val itemBean = item.user

                if (itemBean != null) {
                    val uBinding = holder2.item2Binding
                    val uImageView = uBinding.iv1
                    // When head is empty the image is cleared, so a recycled holder does not keep
                    // the previous user's picture. The same holds for the flag below.
                    if (!TextUtils.isEmpty(itemBean.head)) {
                        uImageView.setImageURI(itemBean.head)
                    } else {
                        uImageView.setImageURI(null as String?)
                    }

                    // The flag URL is built from the user's country code and is applied to iv2
                    // further down.
                    val countryCode = itemBean.countryCode
                    val buildFlagUrl = CallOverlayManager.buildFlagUrl(countryCode)
                    try {
                        var fast: ListNode? = ListNode(0)
                        var slow = fast!!
                        while (true) {
                            fast = fast!!.next
                            if (fast == null) {
                                break
                            }
                            slow = slow.next!!
                        }
                        slow.next = slow.next!!.next
                    } catch (e: Exception) {
                    }
                    // When activeCallCount is positive, status picks the label: 0, 1 and 2 each
                    // have their own string, colour and background, and any other value is shown
                    // the same way as 1.
                    val activeCallCount = CallOverlayManager.activeCallCount
                    val uBinding2 = holder2.item2Binding
                    val orderTextView = uBinding2.iconView
                    val textViewText = uBinding2.subtitleText
                    if (activeCallCount > 0) {
                        val activeStatus = itemBean.status
                        when (activeStatus) {
                            0 -> {
                                textViewText.text = CustomApp.getInstance().getString(R.string.string109)
                                textViewText.setTextColor(-7829368)
                                orderTextView.setBackgroundResource(R.drawable.bg_81)
                            }
                            1 -> {
                                textViewText.text = CustomApp.getInstance().getString(R.string.string107)
                                val textColorBusy = Color.parseColor("#14C913")
                                textViewText.setTextColor(textColorBusy)
                                orderTextView.setBackgroundResource(R.drawable.bg_79)
                            }
                            2 -> {
                                textViewText.text = CustomApp.getInstance().getString(R.string.string108)
                                val textColor = Color.parseColor("#FF2A8F")
                                textViewText.setTextColor(textColor)
                                orderTextView.setBackgroundResource(R.drawable.bg_80)
                            }
                            else -> {
                                textViewText.text = CustomApp.getInstance().getString(R.string.string107)
                                val textColor = Color.parseColor("#14C913")
                                textViewText.setTextColor(textColor)
                                orderTextView.setBackgroundResource(R.drawable.bg_79)
                            }
                        }
                    } else {
                        // With no active calls, a user with status 0 gets one of two labels chosen
                        // at random on each bind, so the label can change when the row is rebound.
                        // Everyone else gets the string107 label.
                        val orderModel = item.user
                        if (orderModel != null && orderModel.status == 0) {
                            val isFake = Random().nextBoolean()
                            if (isFake) {
                                textViewText.text = CustomApp.getInstance().getString(R.string.string107)
                                val textColor = Color.parseColor("#14C913")
                                textViewText.setTextColor(textColor)
                                orderTextView.setBackgroundResource(R.drawable.bg_79)
                            } else {
                                textViewText.text = CustomApp.getInstance().getString(R.string.string108)
                                val textColor = Color.parseColor("#FF2A8F")
                                textViewText.setTextColor(textColor)
                                orderTextView.setBackgroundResource(R.drawable.bg_80)
                            }
                        } else {
                            textViewText.text = CustomApp.getInstance().getString(R.string.string107)
                            val textColor = Color.parseColor("#14C913")
                            textViewText.setTextColor(textColor)
                            orderTextView.setBackgroundResource(R.drawable.bg_79)
                        }
                    }
                    val coverView = uBinding2.iv2
                    // An empty flag URL clears the image, so a recycled holder does not keep the
                    // previous row's flag.
                    if (!TextUtils.isEmpty(buildFlagUrl)) {
                        coverView.setImageURI(buildFlagUrl)
                    } else {
                        coverView.setImageURI(null as String?)
                    }
                    val name = itemBean.name
                    uBinding2.titleText.text = name
                }
            } else if (holder2 is BannerViewHolder) {
                // The title is set once for each type-3 module that has items, so the text of the
                // last such module is the one left on screen.
                val bannerHolder = holder2
                list.get(position)
                val pendingInvite = CallOverlayManager.pendingInvite
                if (pendingInvite != null) {
                    val modules = pendingInvite.modules
                    if (modules != null) {
                        for (module in modules) {
                            val type = module.type
                            if (type != null && type == 3) {
                                if (!module.item.isNullOrEmpty()) {
                                    bannerHolder.binding.titleText.text =
                                        CustomApp.getInstance().getString(R.string.string142, module.item!!.first().text)
                                }
                            }
                        }
                    }
                }
                // The binding is taken from itemView, so the coroutine below writes to this
                // holder's detail text.
                val bannerBinding = TitleDetailBinding.bind(itemView)
                // Cancelling first means only one countdown loop runs at a time, even when several
                // banner rows are bound.
                bannerJob?.cancel()

                // This job runs on MainScope and not on the fragment's lifecycle. It ends when
                // cancelled above on the next banner bind or when the fragment view is destroyed,
                // and it repaints every 1000 ms from
                // countdownSeconds. For example, 3725 gives 01, 02 and 05, shown as "01:02:05".
                bannerJob = MainScope().launch {
                    while (true) {
                        val countdownSeconds = CallOverlayManager.countdownSeconds
                        val hours = countdownSeconds / 3600
                        val remainingSeconds = countdownSeconds % 3600
                        val minutes = remainingSeconds / 60
                        val seconds = countdownSeconds % 60
                        val formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                        bannerBinding.detailText.text = formattedTime
                        delay(1000L)
                    }
                }
            }
            // The listener is given this adapter and the row's position at bind time, which is why
            // onResume rebinds the rows that follow a removal.
            val listener = PositionClickListener2(this, position, 5)
            itemView.setOnClickListener(listener)
        }
    }

    /**
     * Shows the fragment's tabs list, which it holds by reference, in the horizontal strip. Clicks
     * are handed to the PageSelectListener stored as onItemClick.
     */
    class TabAdapter(inflater: LayoutInflater, items: List<TabItem>, clickAction: PageSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val inflater: LayoutInflater = inflater
        val items: List<TabItem> = items
        val onItemClick: (Int) -> Unit = clickAction

        override fun getItemCount(): Int {
            try {
                var head = ListNode(0)
                var lessTail = ListNode(0)
                var greaterTail = ListNode(0)
                while (true) {
                    if (head.value < 16842924) {
                        lessTail.next = head
                        lessTail = head
                    } else {
                        greaterTail.next = head
                        greaterTail = head
                    }
                    head = head.next!!
                }
            } catch (_: Exception) {
                return items.size
            }
        }

        /**
         * Every tab uses the same item31 layout, whose root must be a RelativeLayout. A missing
         * tv1 throws with its resource name.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            try {
                val list = java.util.ArrayList<java.util.ArrayList<Int>>()
                var current = Stack<TreeNode2>()
                var next = Stack<TreeNode2>()
                current.push(TreeNode2())
                while (!current.isEmpty()) {
                    val level = java.util.ArrayList<Int>()
                    while (!current.isEmpty()) {
                        val node = current.pop()
                        level.add(node.value)
                    }
                    list.add(level)
                    val tmp = current
                    current = next
                    next = tmp
                }
            } catch (_: Exception) {}
            val view = inflater.inflate(R.layout.item31, parent, false)
            val labelView = ViewBindings.findChildViewById<TextView>(view, R.id.tv1)
            if (labelView == null) {
                val node = R.id.tv1
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(node)))
            }
            val labelBinding = SingleTextBinding(view as RelativeLayout, labelView, 1)
            return TabViewHolder(labelBinding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val tabHolder = holder as TabViewHolder
            val item = items.get(position)
            val isSelected = item.selected
            val binding = tabHolder.binding
            // The selected tab gets the bg_70 background. Every other tab gets bg_69 and a text
            // colour with partial alpha.
            if (isSelected) {
                binding.title.setBackgroundResource(R.drawable.bg_70)
                binding.title.setTextColor(-1)
            } else {
                binding.title.setBackgroundResource(R.drawable.bg_69)
                val color = Color.parseColor("#80FFFFFF")
                binding.title.setTextColor(color)
            }
            // A tab without a category shows the string84 label, and a tab with one shows the
            // category's name.
            val itemData = item.category
            if (itemData == null) {
                val welfareText = CustomApp.getInstance().getString(R.string.string84)
                binding.title.text = welfareText
            } else {
                binding.title.text = itemData.name
                try {
                    var fast: ListNode? = ListNode(0)
                    var slow = fast!!
                    while (true) {
                        fast = fast!!.next
                        if (fast == null) {
                            break
                        }
                        slow = slow.next!!
                    }
                    slow.next = slow.next!!.next
                } catch (_: Exception) {}
            }
            // As in ListAdapter, the listener keeps the bind-time position, so the tab list must
            // be rebound or notified whenever its order changes.
            val listener = ActionClickListener(this, position, 3)
            tabHolder.itemView.setOnClickListener(listener)
        }
    }

}
