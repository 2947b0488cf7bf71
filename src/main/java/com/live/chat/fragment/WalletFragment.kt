/*
 * Shows a coin recharge screen: it inflates and checks its layout, reads its arguments to choose a
 * header and report an opening event, then creates a Play Billing client and requests the goods
 * list from the server. loadGoods turns the server's categories into ProductItem rows in
 * goodsList, which is the same list GoodsAdapter renders, records the in-app product ids in
 * productIds and asks queryProducts for their details. The connection callback from
 * startConnection queries the in-app purchase history and queries productIds again, so details are
 * requested whichever of the goods list and the connection finishes second. submitPurchase wraps a
 * Purchase in an OrderRequest and submitOrder posts it, trying twice at most, then stores the new
 * balance and reloads the goods. onDestroyView cancels the adapter's countdown job, the goods
 * call, the reconnect job and the billing connection.
 */
package com.live.chat.fragment

import android.app.KeyguardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.live.chat.R
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.facebook.drawee.view.SimpleDraweeView
import com.live.chat.CustomApp
import com.live.chat.MainActivity
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.ApiClient

import app.listener.ActionClickListener as ViewAction
import app.records.ApiResponse
import app.records.ProductItem
import app.bindings.DetailBinding
import app.bindings.WalletBinding
import app.dispatch2.ListenerAdapter as PurchaseCallbacks
import app.chat.ActionClickListener as ClickAction
import app.handlers.ClickHandler as ViewClickListener
import androidx.viewbinding.ViewBindings
import nodes.ListNode
import nodes.TreeNode
import app.records.Category
import app.records.Location as EventRecord
import app.records.IndexPair
import app.records.OrderInfo
import app.records.OrderRequest
import app.records.TagList

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.live.chat.fragment.RecyclerRefreshRunnable as WalletRunnable
import com.live.chat.fragment.ProductCallbackListener as ProductDetailsCallback
import com.live.chat.fragment.PurchaseHistoryHandlerAlt as PurchaseQueryCallback
import com.live.chat.fragment.AdapterClickListener
import com.live.chat.fragment.AdapterClickListener as AdapterClickHandler

import java.util.ArrayList
import java.util.LinkedList
import java.util.PriorityQueue

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// 金币充值页面
class WalletFragment : Fragment() {

    /**
     * Built once in onViewCreated and set back to null in onDestroyView, so a recreated view gets
     * a new client; queryProducts and startConnection reach it only through safe calls and do
     * nothing while it is null.
     */
    var billingClient: BillingClient? = null

    /**
     * Holds the checked views from onCreateView until onDestroyView clears it; network callbacks
     * can outlive the view.
     */
    var _binding: WalletBinding? = null
    /**
     * Throws NullPointerException once _binding is null, which is why the order callback in
     * submitOrder and hideLoading read it inside try blocks.
     */
    val binding get() = _binding!!

    /**
     * The adapter receives this very instance, so loadGoods rebuilds the rows by clearing and
     * refilling it in place rather than replacing it.
     */
    val goodsList = ArrayList<ProductItem>()
    /**
     * Each loadGoods call overwrites this with its newest call, and onDestroyView cancels only
     * that one.
     */
    var goodsCall: Call<ApiResponse<OrderInfo>>? = null

    var pendingTask: WalletDialogFragment? = null

    /**
     * Handed to the BillingClient builder in onViewCreated as the client's listener.
     */
    val purchaseListener = PurchaseCallbacks(this, 17)

    // 最近一次查询详情的内购商品 ID
    val productIds = ArrayList<String>()

    /**
     * Read from the arguments; when above 0 an event carrying this gold value is sent on opening
     * (action 0) and again after a successful order (action 2).
     */
    var rewardAmount: Int = 0
    /**
     * Read from the arguments and sent as the source of both reward events.
     */
    var tabId: String = ""

    companion object {

        const val initialCount: Int = 0
    }

    /**
     * Every required child is looked up in a fixed order, and missingId is set to each id just
     * before its lookup. A lookup that fails stops the chain with missingId still naming that
     * view, so if rl2 is absent the exception reports rl2's resource name. fl1, fl11, iv2 and ll2
     * are only checked for presence and are not stored in the binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_13, container, false)
        // 逐个查找必需的子视图，缺失时报告其 ID
        var missingId = R.id.fl1
        if (ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.fl1) != null) {
            missingId = R.id.fl11
            if (ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.fl11) != null) {
                missingId = R.id.fl11iv1
                val fl11iv1 = ViewBindings.findChildViewById<ImageView>(rootView, R.id.fl11iv1)
                if (fl11iv1 != null) {
                    missingId = R.id.iv1
                    val iv1 = ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv1)
                    if (iv1 != null) {
                        missingId = R.id.iv2
                        if (ViewBindings.findChildViewById<ImageView>(rootView, R.id.iv2) != null) {
                            missingId = R.id.list1
                            val list1 = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.list1)
                            if (list1 != null) {
                                missingId = R.id.ll2
                                if (ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.ll2) != null) {
                                    missingId = R.id.pb
                                    val pb = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.pb)
                                    if (pb != null) {
                                        missingId = R.id.rl1
                                        val rl1 = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.rl1)
                                        if (rl1 != null) {
                                            missingId = R.id.rl1iv1
                                            val rl1iv1 = ViewBindings.findChildViewById<ImageView>(rootView, R.id.rl1iv1)
                                            if (rl1iv1 != null) {
                                                missingId = R.id.rl1tv1
                                                val rl1tv1 = ViewBindings.findChildViewById<TextView>(rootView, R.id.rl1tv1)
                                                if (rl1tv1 != null) {
                                                    missingId = R.id.rl2
                                                    val rl2 = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.rl2)
                                                    if (rl2 != null) {
                                                        missingId = R.id.rl2iv1
                                                        val rl2iv1 =
                                                            ViewBindings.findChildViewById<SimpleDraweeView>(rootView, R.id.rl2iv1)
                                                        if (rl2iv1 != null) {
                                                            missingId = R.id.rl2tv1
                                                            val rl2tv1 = ViewBindings.findChildViewById<TextView>(rootView, R.id.rl2tv1)
                                                            if (rl2tv1 != null) {
                                                                missingId = R.id.tv1
                                                                val tv1 = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv1)
                                                                if (tv1 != null) {
                                                                    // The root is cast to RelativeLayout, so the
                                                                    // layout's top-level view has to be a RelativeLayout
                                                                    // or this throws ClassCastException.
                                                                    _binding = WalletBinding(
                                                                        rootView as RelativeLayout,
                                                                        fl11iv1,
                                                                        iv1,
                                                                        list1,
                                                                        pb,
                                                                        rl1,
                                                                        rl1iv1,
                                                                        rl1tv1,
                                                                        rl2,
                                                                        rl2iv1,
                                                                        rl2tv1,
                                                                        tv1
                                                                    )

                                                                    try {
                                                                        Settings.System.getInt(
                                                                            CustomApp.ApplicationHolder.getInstance()
                                                                                .getContentResolver(),
                                                                            "screen_off_timeout"
                                                                        )
                                                                    } catch (e: Settings.SettingNotFoundException) {
                                                                        e.printStackTrace()
                                                                    }

                                                                    // Reached only when all fifteen lookups found their
                                                                    // view.
                                                                    return binding.rootLayout
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/entry" form of the id whose lookup failed.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Reads the fragment arguments, picks the header, wires the list to goodsList, builds the
     * billing client if needed, and finally starts the billing connection and the goods request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val application = CustomApp.ApplicationHolder.getInstance()
        val resources = application.resources
        val coinIcon = ImageView(application)
        val iconWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12.0f, resources.getDisplayMetrics()
        ).toInt()
        val iconHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12.0f, resources.getDisplayMetrics()
        ).toInt()
        val iconParams = LinearLayout.LayoutParams(iconWidth, iconHeight)
        coinIcon.setImageResource(R.drawable.ic12)
        coinIcon.layoutParams = iconParams

        // Each argument falls back to an empty string or 0 when there are no arguments or the key
        // is absent, so the checks below never see null.
        val arguments =
            if (getArguments() != null) getArguments()!!.getString("ionwdivn", "") else ""

        val arguments2 =
            if (getArguments() != null) getArguments()!!.getString("moivnis", "") else ""

        // A missing reward argument leaves rewardAmount at 0, and then neither the opening event
        // nor the success event is sent.
        this.rewardAmount = if (getArguments() != null) getArguments()!!.getInt("ouiwenvksl", 0) else 0

        this.tabId =
            if (getArguments() != null) getArguments()!!.getString("ouiwebvuehfns", "") else ""


        // 带奖励进入时上报打开事件
        if (rewardAmount > 0) {
            // Opening event: action 0 marks opening, while submitOrder sends the same event name
            // with action 2 after a successful order.
            val event = EventRecord()
            event.userId = CallOverlayManager.getUserId()
            event.source = tabId
            event.eventName = "g11"
            event.action = 0
            event.gold = rewardAmount
            event.extra = ""
            // Seconds since the epoch: for example 1,700,000,000,123 ms divided by 1000 gives
            // 1,700,000,000, which fits in an Int.
            event.timestamp = (System.currentTimeMillis() / 1000).toInt()
            // The event is submitted only when CallOverlayManager has an event channel; otherwise
            // it is built and dropped.
            if (CallOverlayManager.eventChannel != null) {
                MainActivity.submitFeedback(event)
            }
        }

        // An int argument equal to 1 switches the default header to its alternate background and
        // text; any other value, or no arguments, keeps the layout's own.
        if ((if (getArguments() != null) getArguments()!!.getInt("ovhimsfeb", 0) else 0) == 1) {
            binding.rl1iv1.setBackgroundResource(R.drawable.bg_99)
            binding.rl1tv1.text = CustomApp.ApplicationHolder.getInstance().getString(R.string.string126)
        }


        // Both strings must be non-empty to show the second header (rl2), with the first string as
        // the avatar image URI and the second formatted into string127; if either is empty, the
        // default header rl1 is shown instead.
        if (arguments.length > 0 && arguments2.length > 0) {
            binding.rl1.visibility = View.GONE
            binding.rl2.visibility = View.VISIBLE
            val avatarView = binding.rl2iv1
            if (!TextUtils.isEmpty(arguments)) {
                avatarView.setImageURI(arguments)
            }
            binding.rl2tv1.text =
                CustomApp.ApplicationHolder.getInstance().getString(R.string.string127, arguments2)
            // The click handler on fl11iv1 is attached only in this branch, so the default header
            // has none from this code.
            binding.fl11iv1.setOnClickListener(ViewAction(this, 11))
        } else {
            binding.rl1.visibility = View.VISIBLE
            binding.rl2.visibility = View.GONE
        }


        // When the parent is a FragmentSheetDialog, iv1 is hidden, so its click handler set below
        // cannot be reached.
        if (parentFragment is FragmentSheetDialog) {
            binding.iv1.visibility = View.GONE
        }

        // A default LinearLayoutManager lays the goods out as a single vertical list.
        binding.list1.setLayoutManager(LinearLayoutManager(requireContext()))
        try {
            val keyguardManager =
                CustomApp.ApplicationHolder.getInstance().getSystemService("keyguard") as KeyguardManager
            keyguardManager.inKeyguardRestrictedInputMode()
        } catch (e: Exception) {
        }
        // The adapter shares goodsList with the fragment, and BillingItemInitializer serves as its
        // (Int) -> Unit item callback.
        binding.list1.setAdapter(
            GoodsAdapter(
                requireContext(),
                getLayoutInflater(),
                goodsList,
                BillingItemInitializer(application, resources, this)
            )
        )

        val tipView = TextView(application)
        val tipParams = RelativeLayout.LayoutParams(-2, -2)
        tipView.id = R.id.tv3
        tipParams.addRule(6, R.id.ll1)
        tipParams.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8.0f, resources.getDisplayMetrics()
        ).toInt()
        tipParams.addRule(17, R.id.ll2)
        tipView.setBackgroundResource(R.drawable.bg_22)
        tipView.setTextColor(Color.parseColor("#3989F7"))
        tipView.setTextSize(2, 13.0f)
        tipView.layoutParams = tipParams

        // Shows the balance held in CallOverlayManager.activeCallCount, the field submitOrder
        // overwrites with the server's goldBalance.
        binding.tv1.text = CallOverlayManager.activeCallCount.toString()

        // Click handler for iv1, keyed with code 16.
        binding.iv1.setOnClickListener(ViewClickListener(this, 16))
        val context2 = requireContext()
        // The null check keeps an existing client, so the same client is reused if onViewCreated
        // runs again before onDestroyView clears it.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context2).setListener(purchaseListener).enablePendingPurchases().build()
        }

        val context3 = CustomApp.ApplicationHolder.getInstance()
        val resources3 = context3.resources
        val floatIcon = ImageView(context3)
        val floatWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            60.0f, resources3.getDisplayMetrics()
        ).toInt()
        val floatHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            60.0f, resources3.getDisplayMetrics()
        ).toInt()
        val floatParams = RelativeLayout.LayoutParams(floatWidth, floatHeight)
        floatIcon.id = R.id.iv8
        floatParams.addRule(2, R.id.list1)
        floatParams.addRule(21, -1)
        floatIcon.setImageResource(R.drawable.ic16)
        floatIcon.visibility = View.GONE
        floatIcon.layoutParams = floatParams

        // The connection is started before the goods are requested; when the goods arrive first
        // their ids wait in productIds, and onBillingSetupFinished queries them.
        startConnection()
        loadGoods()
    }

    /**
     * Stops all work tied to this view: the adapter's countdown, the outstanding calls, the
     * reconnect job and the billing connection.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (_binding?.list1?.adapter as? GoodsAdapter)?.updateJob?.cancel(null)
        // From here on, binding throws, so callbacks that arrive later must not touch views
        // outside a try block.
        _binding = null
        val call: Call<ApiResponse<OrderInfo>>? = goodsCall
        call?.cancel()
        val call2: Call<ApiResponse<Any>>? = goldCallJob
        call2?.cancel()
        val job = reconnectJob
        job?.cancel(null)
        // Ends the connection and, with the null assignment below, makes sure no later callback
        // reuses this client.
        billingClient?.endConnection()
        val context = CustomApp.ApplicationHolder.getInstance()
        val resources = context.resources
        val listView: View = RecyclerView(context)
        val listParams = RelativeLayout.LayoutParams(
            -1, // MATCH_PARENT
            -2  // WRAP_CONTENT
        )
        listView.id = R.id.list1
        listParams.addRule(8, R.id.csl1)
        listParams.bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            40.0f, resources.getDisplayMetrics()
        ).toInt()
        listView.visibility = View.VISIBLE
        listView.layoutParams = listParams
        // Later safe calls on the client, including a pending reconnect that was not cancelled,
        // then find null and do nothing.
        billingClient = null
        try {
            val nodes = ArrayList<ListNode>()
            val queue = PriorityQueue<ListNode>(nodes.size, Comparator<ListNode> { _, _ -> 0 })
            var tail = ListNode(0)
            for (node in nodes) {
                queue.add(node)
            }
            while (!queue.isEmpty()) {
                val head: ListNode = queue.poll()
                tail.next = head
                val next = head.next
                if (next != null) {
                    queue.add(next)
                }
                tail = head
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Cancelled in onDestroyView along with goodsCall.
     */
    var goldCallJob: Call<ApiResponse<Any>>? = null
    /**
     * Set by onBillingServiceDisconnected and cancelled in onDestroyView so no reconnect starts
     * after the view is gone.
     */
    var reconnectJob: Job? = null

    /**
     * 提交订单到服务端，失败时重试一次
     */
    fun submitOrder(order: OrderRequest, retryCount: Int) {
        val context = CustomApp.ApplicationHolder.getInstance()
        context.resources
        val swipeRefreshLayout: View = SwipeRefreshLayout(context)
        val layoutParams = RelativeLayout.LayoutParams(
            -1, // MATCH_PARENT
            -1  // MATCH_PARENT
        )
        swipeRefreshLayout.id = R.id.refresh1
        layoutParams.addRule(3, R.id.fl1)
        swipeRefreshLayout.layoutParams = layoutParams
        // Retry rule: a first call passes retryCount 0, and a non-zero code or a network failure
        // at 0 resubmits the same order with 1. At 1 the loading indicator is hidden and nothing
        // further is sent, so one order is posted at most twice. A null body ends the callback
        // with no change.
        ApiClient.service.createOrder(order).enqueue(
            object : Callback<ApiResponse<IndexPair>> {
                override fun onResponse(
                    var1: Call<ApiResponse<IndexPair>>,
                    var2: Response<ApiResponse<IndexPair>>
                ) {
                    try {
                        val body = var2.body()
                        if (body != null) {
                            // Code 0 means the server accepted the purchase; any other code takes
                            // the retry branches below.
                            if (body.code == 0) {
                                hideLoading()
                                // The balance is stored before the view is updated, so it survives
                                // even when the binding access below throws after the view is
                                // destroyed.
                                CallOverlayManager.activeCallCount = body.data.goldBalance
                                // The goods list is reloaded after each successful order.
                                loadGoods()
                                // The new balance is shown in the same text view that
                                // onViewCreated filled from this field.
                                binding.tv1.text =
                                    CallOverlayManager.activeCallCount.toString()
                                // Both pending call entries in CallOverlayManager are cleared once
                                // an order succeeds.
                                CallOverlayManager.pendingFloatCall = null
                                CallOverlayManager.pendingRetryCall = null
                                // 金币购买成功反馈
                                if (rewardAmount > 0) {
                                    // The success event repeats the opening event with action 2,
                                    // sent only when the screen was opened with a reward.
                                    val event = EventRecord()
                                    event.userId = CallOverlayManager.getUserId()
                                    event.source = tabId
                                    event.eventName = "g11"
                                    event.action = 2
                                    event.gold = rewardAmount
                                    event.extra = ""
                                    event.timestamp = (System.currentTimeMillis() / 1000).toInt()
                                    if (CallOverlayManager.eventChannel != null) {
                                        MainActivity.submitFeedback(event)
                                    }
                                }
                            } else if (retryCount >= 1) {

                                hideLoading()
                            } else {

                                // Recursive retry with the same order object and retryCount 1.
                                submitOrder(order, retryCount + 1)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(var1: Call<ApiResponse<IndexPair>>, var2: Throwable) {

                    // Network failures follow the same rule as a non-zero code: resubmit once,
                    // then hide the indicator.
                    if (retryCount >= 1) {

                        hideLoading()
                    } else {

                        submitOrder(order, retryCount + 1)
                    }
                    try {
                        var node = ListNode(0)
                        var lessTail = ListNode(0)
                        var greaterTail = ListNode(0)
                        while (true) {
                            if (node.value < 16842924) {
                                lessTail.next = node
                                lessTail = node
                            } else {
                                greaterTail.next = node
                                greaterTail = node
                            }
                            node = node.next
                        }
                    } catch (e: Exception) {
                        return
                    }
                }
            })

    }

    /**
     * 第二步：提交购买记录用于验证
     */
    fun submitPurchase(purchase: Purchase) {
        val context = CustomApp.ApplicationHolder.getInstance()
        val resources = context.resources
        val orderIcon = ImageView(context)
        val iconParams = LinearLayout.LayoutParams(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                17.0f, resources.getDisplayMetrics()
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                14.0f, resources.getDisplayMetrics()
            ).toInt()
        )
        orderIcon.setImageResource(R.drawable.ic47)
        orderIcon.layoutParams = iconParams
        // The order carries payType 0 and the purchase's original JSON as purchaseData, for the
        // server to verify.
        val order = OrderRequest()
        order.payType = 0
        order.purchaseData = purchase.originalJson
        // Every purchase starts at retryCount 0, which allows one retry.
        submitOrder(order, 0)
    }

    /**
     * Hides the loading ProgressBar; the catch covers calls made after onDestroyView, when binding
     * throws.
     */
    fun hideLoading() {
        val context = CustomApp.ApplicationHolder.getInstance()
        val resources = context.resources
        val frameLayout: View = FrameLayout(context)
        val layoutParams = RelativeLayout.LayoutParams(
            -1, // MATCH_PARENT
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50.0f, resources.getDisplayMetrics()
            ).toInt()
        )
        frameLayout.id = R.id.fl1
        frameLayout.layoutParams = layoutParams
        try {
            // Only the visibility changes; nothing in this method shows pb again.
            binding.pb.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载商品列表（类型 0、3、7）
     */
    fun loadGoods() {
        // Requests goods of types 0, 3 and 7 and rebuilds goodsList from the response. Type 0
        // entries become rows that this code gives no type. Type 3 gives an offer row (type 1) and
        // type 7 a subscription row (type 2), and one of them is placed first. The in-app ids go
        // to queryProducts, and a subscription id gets a separate query.
        val goodsIds = ArrayList<Int>()

        val application = CustomApp.ApplicationHolder.getInstance()
        val resources = application.resources
        val recyclerView: View = RecyclerView(application)
        val layoutParams = RelativeLayout.LayoutParams(
            -1, // MATCH_PARENT
            -2  // WRAP_CONTENT
        )
        recyclerView.id = R.id.list2
        layoutParams.addRule(3, R.id.tv5)
        layoutParams.topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12.0f, resources.getDisplayMetrics()
        ).toInt()
        recyclerView.visibility = View.GONE
        recyclerView.layoutParams = layoutParams

        // These three type codes are the only categories handled below; any other category in the
        // response is ignored.
        goodsIds.add(0)
        goodsIds.add(3)
        goodsIds.add(7)
        // The request carries the user's country code with page 0 and channel 0.
        val req = TagList()
        req.countryCode = CallOverlayManager.getCountryCode()
        req.page = 0
        req.channel = 0
        req.goodsTypes = goodsIds
        val call =
            ApiClient.service.getGoodsList(req)
        // Stored before enqueueing so onDestroyView can cancel it while it is in flight.
        goodsCall = call
        call?.enqueue(object : Callback<ApiResponse<OrderInfo>> {
            override fun onResponse(
                var1: Call<ApiResponse<OrderInfo>>,
                var2: Response<ApiResponse<OrderInfo>>
            ) {
                val body = var2.body()
                // Only code 0 with a body changes any state; other codes leave goodsList and the
                // UI as they were.
                if (body != null && body.code == 0) {
                    // The server's country code and the whole response data are stored in
                    // CallOverlayManager before the rows are rebuilt.
                    CallOverlayManager.setRegion(body.data.countryCode)
                    CallOverlayManager.pendingInvite = body.data

                    val listView: View = RecyclerView(application)
                    val listParams = RelativeLayout.LayoutParams(
                        -1, // MATCH_PARENT
                        -2  // WRAP_CONTENT
                    )
                    listView.id = R.id.list3
                    listParams.addRule(3, R.id.list2)
                    listParams.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        30.0f, resources.getDisplayMetrics()
                    ).toInt()
                    listView.layoutParams = listParams

                    val arrayList4 = ArrayList<String>()
                    // Cleared before rebuilding, so an order that triggers loadGoods replaces the
                    // rows instead of appending to them.
                    goodsList.clear()
                    val goodsList3 = body.data.goodsList
                    val iterator = goodsList3.iterator()
                    var item: ProductItem? = null
                    var orderInfo822: ProductItem? = null
                    // A second name for goodsList, so additions through it are seen by the
                    // adapter.
                    val arrayList5 = goodsList
                    while (iterator.hasNext()) {
                        // Each element of the response's goods list is cast to Category, so an
                        // element of another type throws ClassCastException here.
                        val goodsAll = iterator.next() as Category
                        val goodsType = goodsAll.type
                        // Category 0: every entry becomes a row with its buyGold and its channel
                        // product id, and the id is collected for the in-app detail query.
                        if (goodsType != null && goodsType == 0) {
                            for (entry in goodsAll.item) {
                                val product = ProductItem()
                                product.gold = entry.buyGold
                                // Price text is the first payItem's currency joined to its price,
                                // for example "USD" and "0.99" giving "USD0.99"; first() throws
                                // NoSuchElementException when payItem is empty.
                                product.setPriceText(entry.payItem.first().currency + entry.payItem.first().price)
                                product.productId = entry.channelProductId
                                product.payItems = entry.payItem
                                try {
                                    var node = ListNode(0)
                                    var previous: ListNode? = null
                                    while (true) {
                                        val next: ListNode = node.next
                                        node.next = previous
                                        previous = node
                                        node = next
                                    }
                                } catch (e: Exception) {
                                    arrayList4.add(entry.channelProductId)
                                    arrayList5.add(product)
                                }
                            }
                        } else if (goodsType != null && goodsType == 3 &&
                            goodsAll.item != null && goodsAll.item.size > 0
                        ) {
                            // Only the first entry of an offer category is used, and a later type
                            // 3 category would replace it.
                            val orderInfo41 = goodsAll.item.first()
                            if (orderInfo41 != null) {
                                item = ProductItem()
                                // Offer gold adds the first payItem's reward to the purchased
                                // amount, for example buyGold 100 and rewardGold 20 give 120.
                                item.gold = orderInfo41.buyGold + orderInfo41.payItem.first().rewardGold
                                item.setPriceText(orderInfo41.payItem.first().currency + orderInfo41.payItem.first().price)
                                item.productId = orderInfo41.channelProductId
                                item.originalProductId = orderInfo41.originalChannelProductId
                                item.payItems = orderInfo41.payItem
                                item.tips = orderInfo41.buyingTips
                                // Type 1 makes the adapter use the offer layout with its original
                                // price, tips and badge.
                                item.type = 1
                            }
                        } else if (goodsType != null && goodsType == 7 &&
                            goodsAll.item != null && goodsAll.item.size > 0
                        ) {
                            // Only the first entry of a subscription category is used, with its
                            // buyGold alone as the gold value.
                            val orderInfo82 = goodsAll.item.first()
                            if (orderInfo82 != null) {
                                orderInfo822 = ProductItem()
                                orderInfo822.gold = orderInfo82.buyGold
                                orderInfo822.setPriceText(orderInfo82.payItem.first().currency + orderInfo82.payItem.first().price)
                                orderInfo822.productId = orderInfo82.channelProductId
                                orderInfo822.payItems = orderInfo82.payItem
                                // Type 2 falls into the adapter's last branch, the subscription
                                // layout.
                                orderInfo822.type = 2
                            }
                        }
                    }
                    // At most one special row is inserted at index 0: the offer when present,
                    // otherwise the subscription. With both present, the subscription gets no row
                    // but its id is still queried below.
                    if (item != null) {
                        arrayList4.add(item.productId)
                        arrayList5.add(0, item)
                        // The offer's original product id is queried too, so the adapter can show
                        // it as a struck-through price.
                        if (item.originalProductId.length > 0) {
                            arrayList4.add(item.originalProductId)
                        }
                    } else if (orderInfo822 != null) {
                        // A subscription row adds no id to the in-app list; its id goes through
                        // the separate subscription query.
                        arrayList5.add(0, orderInfo822)
                    }
                    var str = ""
                    // An empty first argument means no subscription product is added; this call
                    // also replaces productIds whenever the collected list is non-empty.
                    queryProducts("", arrayList4)
                    if (orderInfo822 != null) {
                        val subscriptionId = orderInfo822.productId
                        if (subscriptionId != null) {
                            str = subscriptionId
                        }
                    }
                    // The subscription query runs only when a type 7 entry supplied a non-empty
                    // product id.
                    if (str.length > 0) {
                        queryProducts(str, ArrayList())
                    }
                    // Posted through the activity, so it is skipped when the fragment is no longer
                    // attached to one.
                    this@WalletFragment.activity?.runOnUiThread(WalletRunnable(this@WalletFragment, 1))
                }
            }

            override fun onFailure(var1: Call<ApiResponse<OrderInfo>>, var2: Throwable) {
                try {
                    var node = ListNode(0)
                    var previous: ListNode? = null
                    while (true) {
                        val next: ListNode = node.next
                        node.next = previous
                        previous = node
                        node = next
                    }
                } catch (e: Exception) {
                    return
                }
            }
        })
    }

    /**
     * 查询商品详情：skipCount 为内购商品，imageUrl 不为空时为订阅商品
     */
    fun queryProducts(imageUrl: String, skipCount: ArrayList<String>) {
        val application = CustomApp.ApplicationHolder.getInstance()
        val resources = application.resources

        FrameLayout(application).layoutParams = RelativeLayout.LayoutParams(
            -1, // MATCH_PARENT
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50.0f, resources.getDisplayMetrics()
            ).toInt()
        )

        val product2List = ArrayList<QueryProductDetailsParams.Product>()

        // Each id in the list becomes an "inapp" product; for example ["a", "b"] with an empty
        // first argument gives two in-app entries and no subscription entry.
        for (item in skipCount) {
            val productBuilder = QueryProductDetailsParams.Product.newBuilder()
            productBuilder.setProductId(item)
            productBuilder.setProductType("inapp")
            product2List.add(productBuilder.build())
        }
        // A non-empty first argument adds one "subs" product, which is how loadGoods asks for the
        // subscription's details separately.
        if (imageUrl.length > 0) {
            val productBuilder2 = QueryProductDetailsParams.Product.newBuilder()
            productBuilder2.setProductId(imageUrl)
            productBuilder2.setProductType("subs")
            product2List.add(productBuilder2.build())
        }

        val leftIcon = ImageView(application)
        val layoutParams2 = FrameLayout.LayoutParams(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                32.0f, resources.getDisplayMetrics()
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                32.0f, resources.getDisplayMetrics()
            ).toInt()
        )
        leftIcon.id = R.id.iv6
        layoutParams2.gravity = 16

        layoutParams2.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            11.0f, resources.getDisplayMetrics()
        ).toInt()
        leftIcon.setImageResource(R.drawable.ic15)
        leftIcon.layoutParams = layoutParams2

        // A call with in-app ids replaces productIds with them. skipCount may be productIds
        // itself (the connection callback passes it), so it is copied before the clear. The
        // subscription-only call from loadGoods passes an empty list and keeps the stored in-app
        // ids, which the connection callback re-queries.
        val inAppIds = ArrayList(skipCount)
        if (inAppIds.isNotEmpty()) {
            productIds.clear()
            productIds.addAll(inAppIds)
        }
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
        // The request holds every product built above, in-app ones first.
        queryProductDetailsParams.setProductList(product2List)
        val build2 = queryProductDetailsParams.build()

        val rightIcon = ImageView(application)
        val layoutParams3 = FrameLayout.LayoutParams(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                32.0f, resources.getDisplayMetrics()
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                32.0f, resources.getDisplayMetrics()
            ).toInt()
        )
        rightIcon.id = R.id.iv7
        layoutParams3.gravity = 8388629
        layoutParams3.rightMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            5.0f, resources.getDisplayMetrics()
        ).toInt()
        rightIcon.setImageResource(R.drawable.ic14)
        rightIcon.layoutParams = layoutParams3

        // Runs only while a client exists; the results go to ProductDetailsCallback together with
        // the id list that was passed in.
        billingClient?.queryProductDetailsAsync(
            build2,
            ProductDetailsCallback(skipCount, application, resources, this)
        )

    }

    /**
     * Billing服务连接（连接Google Play服务）
     */
    private fun startConnection() {
        val context = CustomApp.ApplicationHolder.getInstance()
        context.resources
        val progressBar = ProgressBar(context)
        val layoutParams = RelativeLayout.LayoutParams(
            -2, // WRAP_CONTENT
            -2  // WRAP_CONTENT
        )
        progressBar.id = R.id.pb
        layoutParams.addRule(13, -1)
        progressBar.visibility = View.GONE
        progressBar.layoutParams = layoutParams

        // The listener either runs the queries once setup succeeds or schedules a new connection
        // attempt after a disconnect.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The purchase and product queries run only when the response code is 0 (OK).
                if (billingResult.responseCode == 0) {
                    // The field is read again because onDestroyView may have ended and cleared the
                    // client before this callback ran.
                    val billingClient2 = billingClient

                    // The history query additionally requires isReady, while the product query
                    // below depends only on the response code.
                    if (billingClient2 != null && billingClient2.isReady) {
                        val application = CustomApp.ApplicationHolder.getInstance()
                        val resources = application.resources
                        val progressBar2 = ProgressBar(application)
                        val layoutParams2 = RelativeLayout.LayoutParams(-2, -2)
                        progressBar2.id = R.id.pb
                        layoutParams2.addRule(13, -1)
                        progressBar2.layoutParams = layoutParams2

                        // Only the in-app purchase history is queried here; subscriptions are not.
                        val purchasesBuilder = QueryPurchaseHistoryParams.newBuilder()
                        purchasesBuilder.setProductType("inapp")
                        val queryPurchasesParams = purchasesBuilder.build()

                        val client2 = billingClient
                        if (client2 != null) {
                            client2.queryPurchaseHistoryAsync(
                                queryPurchasesParams,
                                PurchaseQueryCallback(application, resources, this@WalletFragment)
                            )
                        }
                    }


                    // 查询商品详情
                    if (!productIds.isEmpty()) {
                        queryProducts("", productIds)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                // 连接断开后 5 秒重连
                reconnectJob = MainScope().launch {
                    delay(5000L)

                    // Retries on whatever client the field holds at that moment; after
                    // onDestroyView it is null and nothing happens.
                    startConnection()
                }
            }
        })

    }

    /**
     * Renders goodsList with one item4 layout per row, showing one of its three sections (regular,
     * offer or subscription) according to the item type. Prices come from CallOverlayManager when
     * a cached value exists, with the server's price label as the fallback.
     */
    class GoodsAdapter(
        val context: Context,
        val inflater: LayoutInflater,
        val goodsList: List<ProductItem>,
        val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<GoodsViewHolder>() {

        /**
         * Countdown coroutine for an offer row; a new bind cancels it before starting another, and
         * onDestroyView cancels it through the list's adapter.
         */
        var updateJob: Job? = null

        /**
         * The count follows the shared goodsList, so it changes as soon as loadGoods clears or
         * refills that list.
         */
        override fun getItemCount(): Int {
            try {
                val levels = ArrayList<List<Int>>()
                val queue = LinkedList<TreeNode>()
                while (!queue.isEmpty()) {
                    val level = ArrayList<Int>()
                    var size = queue.size
                    while (size-- > 0) {
                        val node = queue.poll()
                        level.add(node.value)
                    }
                    levels.add(level)
                }
            } catch (e: Exception) {
            }
            // Reflects the list's current size, so the adapter must be notified after loadGoods
            // rebuilds it.
            return goodsList.size
        }

        /**
         * Every row uses the same item4 layout; onBindViewHolder switches between its sections
         * instead of using view types.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): GoodsViewHolder {
            try {
                var tail = ListNode(0)
                var l1 = ListNode(0)
                var l2 = ListNode(1)
                var sum = 0
                while (l1 != null || l2 != null) {
                    sum /= 10
                    if (l1 != null) {
                        sum += l1.value
                        l1 = l1.next
                    }
                    if (l2 != null) {
                        sum += l2.value
                        l2 = l2.next
                    }
                    val node = ListNode(sum % 10)
                    tail.next = node
                    tail = node
                }
                if (sum / 10 == 1) {
                    tail.next = ListNode(1)
                }
            } catch (e: Exception) {
            }
            // DetailBinding.bind on the inflated row gives the holder typed access to all three
            // sections.
            return GoodsViewHolder(DetailBinding.bind(inflater.inflate(R.layout.item4, parent, false)))
        }

        /**
         * Type 0 shows the regular section, type 1 the offer section, and any other value the
         * subscription section; each branch hides the other two sections, so a recycled holder
         * never shows two at once.
         */
        override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
            val item = goodsList[position]
            val type = item.type
            val packV2Binding = holder.binding
            // Regular row: the gold amount and a single price.
            if (type == 0) {
                packV2Binding.regularLayout.visibility = View.VISIBLE
                packV2Binding.offerLayout.visibility = View.GONE
                packV2Binding.subscriptionLayout.visibility = View.GONE

                packV2Binding.regularGold.text = item.gold.toString()

                // A non-empty cached price wins; for example, a cached "$0.99" is shown instead of
                // the server's "USD0.99", while an empty cache value falls back to priceLabel.
                val tvString = CallOverlayManager.getProductPrice(item.productId)
                if (tvString.length == 0) {
                    packV2Binding.regularPrice.text = item.priceLabel
                } else {
                    packV2Binding.regularPrice.text = tvString
                }
            } else if (type == 1) {
                // Offer row: gold, price, original price, tips and badge.
                packV2Binding.regularLayout.visibility = View.GONE
                packV2Binding.offerLayout.visibility = View.VISIBLE
                packV2Binding.subscriptionLayout.visibility = View.GONE

                packV2Binding.offerGold.text = item.gold.toString()

                val tvString2 = CallOverlayManager.getProductPrice(item.productId)
                if (tvString2.length == 0) {
                    packV2Binding.offerPrice.text = item.priceLabel
                } else {
                    packV2Binding.offerPrice.text = tvString2
                }

                // The original price is looked up by originalProductId, the id loadGoods added to
                // the in-app query.
                val string99 = CallOverlayManager.getProductPrice(item.originalProductId)
                val tv41 = packV2Binding.originalPrice
                if (string99.length > 0) {
                    tv41.text = string99
                    // Adds the strike-through flag to the paint's existing flags rather than
                    // replacing them.
                    tv41.paint.flags = tv41.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    tv41.text = ""
                }

                // Offer rows show the tips from buyingTips; the subscription branch hides the tips
                // and badge.
                packV2Binding.offerTips.text = item.tips
                packV2Binding.offerTips.visibility = View.VISIBLE

                packV2Binding.offerBadge.visibility = View.VISIBLE
            } else {
                // Subscription row, and also any item whose type is neither 0 nor 1.
                packV2Binding.regularLayout.visibility = View.GONE
                packV2Binding.offerLayout.visibility = View.GONE
                packV2Binding.subscriptionLayout.visibility = View.VISIBLE

                packV2Binding.subscriptionGold.text = item.gold.toString()

                val tvString3 = CallOverlayManager.getProductPrice(item.productId)
                if (tvString3.length == 0) {
                    packV2Binding.subscriptionPrice.text = item.priceLabel
                } else {
                    packV2Binding.subscriptionPrice.text = tvString3
                }

                // The tips and badge are hidden here because a recycled holder may have shown them
                // for an offer row.
                packV2Binding.offerTips.visibility = View.GONE
                packV2Binding.offerBadge.visibility = View.GONE
            }

            val itemView = holder.itemView
            // Only offer rows start a countdown; any earlier job is cancelled first, and the loop
            // calls countdownCoroutine on this row's views until updateJob is cancelled.
            if (goodsList[position].type == 1) {
                DetailBinding.bind(itemView)
                updateJob?.cancel(null)
                // The coroutine runs on a new MainScope, so only the cancellation of updateJob
                // stops it.
                updateJob = MainScope().launch {

                    while (!updateJob!!.isCancelled) {
                        countdownCoroutine(DetailBinding.bind(itemView))

                    }
                }
            }

            // Both listeners receive the adapter and the row position captured when this row is
            // bound, with codes 5 and 6.
            itemView.findViewById<View>(R.id.tv2).setOnClickListener(AdapterClickListener(this, position, 5))

            itemView.findViewById<View>(R.id.tv21).setOnClickListener(AdapterClickHandler(this, position, 6))

            // This listener takes no position, only the adapter and code 13.
            itemView.findViewById<View>(R.id.tv211).setOnClickListener(ClickAction(this, 13))
        }
    }

    /**
     * Holds the row's DetailBinding; the binding's root becomes the holder's itemView.
     */
    class GoodsViewHolder(
        val binding: DetailBinding
    ) : RecyclerView.ViewHolder(binding.rootLayout)

}
