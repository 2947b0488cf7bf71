/*
 * Shows one recharge offer taken from CallOverlayManager.pendingInvite and links it to Google Play
 * Billing. onCreateView binds the layout's views into binding. onViewCreated fills in the offer's
 * gold and price text, collects Play product ids, builds billingClient, starts the connection and
 * asks for product details. The ids are kept in productIds so the connection callback can repeat
 * the details query once the client is ready, and a lost connection is retried after five seconds
 * through reconnectJob. handlePurchase sends a purchase to the server through requestOrders.
 * onDestroyView cancels both jobs and releases the client.
 */
package com.live.chat.fragment

import androidx.viewbinding.ViewBindings
import android.app.KeyguardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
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
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.ActionClickListener
import app.dispatch2.ListenerAdapter
import app.records.Coordinates
import app.bindings.ProgressBinding
import app.callback.PurchaseCallback
import com.live.chat.R
import com.android.billingclient.api.Purchase
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import scopes.AppScope
import app.handlers.ClickHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import app.records.ProductItem
import nodes.ListNode
import kotlinx.coroutines.launch
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.live.chat.fragment.PurchaseHistoryListener as PurchasesQueryListener
import java.util.PriorityQueue

class DialogContentFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. showPrice uses safe calls, but
     * onViewCreated and hideProgressBar use !!, so those must run only while the view exists.
     */
    var binding: ProgressBinding? = null
    /**
     * Built from the last type-3 invite entry. Its productId, and its originalProductId when not
     * empty, are added to the details query, and showPrice reads its productId.
     */
    var pendingItem: ProductItem? = null
    /**
     * Built only when null in onViewCreated. onDestroyView ends its connection and nulls it, so a
     * new view builds a fresh client.
     */
    var billingClient: BillingClient? = null
    /**
     * The last id list passed to queryProductDetails. The billing setup callback queries it again
     * once the client is connected.
     */
    val productIds = mutableListOf<String>()
    /**
     * The countdown coroutine started for a type-3 offer. It is cancelled before each restart and
     * in onDestroyView, so at most one runs.
     */
    var loadJob: Job? = null
    /**
     * Passed to BillingClient.Builder.setListener, so it receives this client's purchase updates.
     */
    val purchaseListener = ListenerAdapter(this, 16)
    /**
     * The pending delayed reconnect. Each disconnect replaces it, and onDestroyView cancels it.
     */
    var reconnectJob: Job? = null

    companion object {
        /**
         * The attempt number for a first verification request. RechargeCallback resends only while
         * the attempt is below 1, so there are at most two requests per purchase.
         */
        const val initialAttempt = 0
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog14, container, false)
        // missingId is set just before each lookup. If a lookup returns null, missingId names that
        // view in the exception, for example tv2 when tv1 exists but tv2 does not. iv1 and rl1 are
        // only checked for presence and are not stored in binding.
        var missingId = R.id.iv1
        run {
            ViewBindings.findChildViewById(rootView, R.id.iv1) as ImageView? ?: return@run
            missingId = R.id.iv2
            val imageView = ViewBindings.findChildViewById(rootView, R.id.iv2) as ImageView? ?: return@run
            missingId = R.id.ll1
            val containerLayout = ViewBindings.findChildViewById(rootView, R.id.ll1) as LinearLayout? ?: return@run
            missingId = R.id.pb
            val progressBar = ViewBindings.findChildViewById(rootView, R.id.pb) as ProgressBar? ?: return@run
            missingId = R.id.rl1
            ViewBindings.findChildViewById(rootView, R.id.rl1) as RelativeLayout? ?: return@run
            missingId = R.id.tv1
            val titleText = ViewBindings.findChildViewById(rootView, R.id.tv1) as TextView? ?: return@run
            missingId = R.id.tv2
            val subtitleText = ViewBindings.findChildViewById(rootView, R.id.tv2) as TextView? ?: return@run
            missingId = R.id.tv4
            val timeText = ViewBindings.findChildViewById(rootView, R.id.tv4) as TextView? ?: return@run
            missingId = R.id.tv5
            val tipText = ViewBindings.findChildViewById(rootView, R.id.tv5) as TextView? ?: return@run
            // The cast needs the inflated root to be a RelativeLayout; any other root type throws
            // ClassCastException here.
            binding = ProgressBinding(rootView as RelativeLayout, imageView, containerLayout, progressBar, titleText,
                subtitleText, timeText, tipText)
            try {
                Settings.System.getInt(CustomApp.getInstance().contentResolver, Settings.System.SCREEN_OFF_TIMEOUT)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }
            // run is inline, so this return leaves onCreateView itself. The throw below is reached
            // only when a lookup exits run early.
            return binding!!.rootLayout
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {

        // Cancelling both jobs before releasing the client stops a pending reconnect or countdown
        // from touching a client or view that no longer exists.
        super.onDestroyView()
        binding = null
        reconnectJob?.cancel(null)
        loadJob?.cancel(null)
        billingClient?.endConnection()
        val context = CustomApp.getInstance()
        val resources = context.resources
        val listView: View = RecyclerView(context)
        val params = RelativeLayout.LayoutParams(-1, -2)
        listView.id = R.id.list1
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.csl1)
        params.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, resources.displayMetrics).toInt()
        listView.visibility = View.VISIBLE
        listView.layoutParams = params
        // Nulling the client lets the next onViewCreated build a new one, because it builds only
        // when billingClient is null. Later startConnection or query calls then do nothing through
        // their safe calls.
        billingClient = null
        try {
            val nodes = ArrayList<ListNode>()
            val queue = PriorityQueue<ListNode>(nodes.size, ListNodeComparator())
            var tail = ListNode(0)
            for (node in nodes) {
                queue.add(node)
            }
            while (!queue.isEmpty()) {
                val head = queue.poll()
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val appContext = CustomApp.getInstance()
        val appResources = appContext.resources
        val dotIcon = ImageView(appContext)
        val dotParams = LinearLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, appResources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, appResources.displayMetrics).toInt()
        )
        dotIcon.setImageResource(R.drawable.ic12)
        dotIcon.layoutParams = dotParams
        try {
            val keyguardManager = CustomApp.getInstance().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.inKeyguardRestrictedInputMode()
        } catch (e: Exception) {
        }
        // binding is non-null here because onCreateView either set it or threw.
        binding!!.containerLayout.setOnClickListener(ClickHandler(this, 15))
        val hintText = TextView(appContext)
        val hintParams = RelativeLayout.LayoutParams(-2, -2).also { hintText.id = R.id.tv3 }
        hintParams.addRule(RelativeLayout.ALIGN_TOP, R.id.ll1)
        hintParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, appResources.displayMetrics).toInt()
        hintParams.addRule(RelativeLayout.END_OF, R.id.ll2)
        hintText.setBackgroundResource(R.drawable.bg_22)
        hintText.setTextColor(Color.parseColor("#3989F7"))
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
        hintText.layoutParams = hintParams
        binding!!.imageView.setOnClickListener(ActionClickListener(this, 12))
        val skuList = ArrayList<String>()
        // For each type-3 entry, the first product sets timeText to buyGold plus the first pay
        // item's rewardGold, and sets subtitleText to that pay item's currency followed by its
        // price. For example, buyGold 100, rewardGold 20, currency "$" and price "0.99" show "120"
        // and "$0.99". first() throws NoSuchElementException on an empty list.
        CallOverlayManager.pendingInvite?.items?.forEach {
            if (it.type == 3) {
                val product = it.item.first()
                product.run {
                    binding!!.timeText.text = (buyGold + payItem.first().rewardGold).toString()
                    binding!!.subtitleText.text = payItem.first().currency + payItem.first().price
                }
                loadJob?.cancel(null)
                // The old countdown is cancelled first, so several type-3 entries still leave a
                // single running job.
                loadJob = AppScope.mainScope().launch { countdownCoroutine2(this@DialogContentFragment) }
            }
        }
        // The second pass collects ids. Each product of a type-0 entry contributes its
        // channelProductId, and a type-3 entry rebuilds pendingItem, so the last type-3 entry
        // wins.
        CallOverlayManager.pendingInvite?.items?.forEach { item ->
            if (item.type == 0) {
                item.item.forEach {
                    val product = ProductItem()
                    product.gold = it.buyGold
                    product.setPrice(it.payItem.first().currency + it.payItem.first().price)
                    product.productId = it.channelProductId
                    product.payItems = it.payItem
                    // The walk hits a null link on its first step, so the id is always added in the catch
                    try {
                        var head = ListNode(0)
                        var previous: ListNode? = null
                        while (true) {
                            val next: ListNode = head.next
                            head.next = previous
                            previous = head
                            head = next
                        }
                    } catch (e: Exception) {
                        skuList.add(it.channelProductId)
                    }
                }
            } else if (item.type == 3) {
                item.item.first()?.let {
                    pendingItem = ProductItem()
                    // The stored gold uses the same sum as the one shown in timeText, so reward
                    // gold is included.
                    pendingItem!!.gold = it.buyGold + it.payItem.first().rewardGold
                    pendingItem?.setPrice(it.payItem.first().currency + it.payItem.first().price)
                    pendingItem?.productId = it.channelProductId
                    pendingItem?.originalProductId = it.originalChannelProductId
                    pendingItem?.payItems = it.payItem
                    pendingItem?.buyingTips = it.buyingTips
                    pendingItem?.status = 1
                }
            }
        }
        val item: ProductItem? = pendingItem
        if (item != null) {
            skuList.add(item.productId)
            // The original product id is queried too when present. For type-0 ids a and b and an
            // offer with ids o and o0, skuList becomes [a, b, o, o0].
            if (item.originalProductId.isNotEmpty()) {
                skuList.add(item.originalProductId)
            }
        }
        val context: Context = requireContext()
        // The Play Billing builder requires enablePendingPurchases before build(); setListener
        // routes purchase updates to purchaseListener.
        if (billingClient == null) {
            val listener = purchaseListener ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
            billingClient = if (listener != null) {
                BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build()
            } else {
                BillingClient.newBuilder(context).enablePendingPurchases().build()
            }
        }
        val iconContext = CustomApp.getInstance()
        val iconResources = iconContext.resources
        val msgIcon = ImageView(iconContext)
        val msgParams = RelativeLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, iconResources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, iconResources.displayMetrics).toInt()
        )
        msgIcon.id = R.id.iv8
        msgParams.addRule(RelativeLayout.ABOVE, R.id.list1)
        msgParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
        msgIcon.setImageResource(R.drawable.ic16)
        msgIcon.visibility = View.GONE
        msgIcon.layoutParams = msgParams
        // The details query runs right after startConnection is requested, before setup has
        // finished. It records the ids in productIds, and the setup callback queries them again
        // once the client is ready.
        startConnection()
        queryProductDetails(skuList)
    }

    /**
     * Sends the verification request asynchronously. RechargeCallback receives attempt so it can
     * resend the same coordinates once and then call hideProgressBar.
     */
    fun requestOrders(coordinates: Coordinates, attempt: Int) {
        val context = CustomApp.getInstance()
        context.resources
        val swipeRefresh: View = SwipeRefreshLayout(context)
        val layoutParams = RelativeLayout.LayoutParams(-1, -1)
        swipeRefresh.id = R.id.refresh1
        swipeRefresh.layoutParams = layoutParams
        ApiClient.service.verifyPurchase(coordinates).enqueue(RechargeCallback(attempt, coordinates, this))
    }

    /**
     * Wraps the purchase's originalJson in Coordinates with type 0 and starts verification at
     * initialAttempt.
     */
    fun handlePurchase(purchase: Purchase) {
        val context = CustomApp.getInstance()
        val resources = context.resources
        val coinIcon = ImageView(context)
        val layoutParams = LinearLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17.0f, resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0f, resources.displayMetrics).toInt()
        )
        coinIcon.setImageResource(R.drawable.ic47)
        coinIcon.layoutParams = layoutParams
        val coordinates = Coordinates()
        coordinates.type = 0
        coordinates.purchaseData = purchase.originalJson
        requestOrders(coordinates, initialAttempt)
    }

    /**
     * Shows the offer's Play price once PurchaseCallback has cached it; the server's price stays
     * until then.
     */
    fun showPrice() {
        val productId = pendingItem?.productId ?: return
        val price = CallOverlayManager.getProductPrice(productId)
        if (price.isNotEmpty()) {
            binding?.subtitleText?.text = price
        }
    }

    fun hideProgressBar() {
        val context = CustomApp.getInstance()
        val resources = context.resources
        FrameLayout(context).layoutParams = RelativeLayout.LayoutParams(
            -1,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, resources.displayMetrics).toInt()
        )
        // The server reply can arrive after onDestroyView has nulled binding; the catch absorbs
        // the resulting NullPointerException.
        try {
            binding!!.progressBar.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun queryProductDetails(skuList: MutableList<String>) {
        val list = skuList
        // An empty list returns before productIds is touched, so an earlier list stays available
        // for the connection callback.
        if (list.isEmpty()) return
        val context = CustomApp.getInstance()
        val resources = context.resources
        FrameLayout(context).layoutParams = RelativeLayout.LayoutParams(
            -1,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, resources.displayMetrics).toInt()
        )
        val products = ArrayList<QueryProductDetailsParams.Product>()
        // Every id is requested as an "inapp" (one-time) product. Nothing removes duplicate ids.
        for (product in list) {
            val builder = QueryProductDetailsParams.Product.newBuilder()
            builder.setProductId(product)
            builder.setProductType("inapp")
            products.add(builder.build())
        }
        val coinIcon = ImageView(context)
        val layoutParams = FrameLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, resources.displayMetrics).toInt()
        )
        coinIcon.id = R.id.iv6
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        layoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.0f, resources.displayMetrics).toInt()
        coinIcon.setImageResource(R.drawable.ic15)
        coinIcon.layoutParams = layoutParams
        // list may be productIds itself (the connection callback passes it), so it is copied
        // before the clear.
        val ids = ArrayList(list)
        productIds.clear()
        productIds.addAll(ids)
        val query = QueryProductDetailsParams.newBuilder()
        query.setProductList(products)
        val params = query.build()
        val starIcon = ImageView(context)
        val starParams = FrameLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, resources.displayMetrics).toInt()
        )
        starIcon.id = R.id.iv7
        starParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        starParams.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, resources.displayMetrics).toInt()
        starIcon.setImageResource(R.drawable.ic14)
        starIcon.layoutParams = starParams
        // When the client has been released, the safe call skips the query. Results go to
        // PurchaseCallback, which receives this fragment.
        billingClient?.queryProductDetailsAsync(params, PurchaseCallback(context, resources, this))
    }

    /**
     * Starts a connection on the current client. Setup with a non-zero response code does nothing
     * further; only a disconnect schedules a retry.
     */
    fun startConnection() {
        val context = CustomApp.getInstance()
        context.resources
        val progressBar = ProgressBar(context)
        val layoutParams = RelativeLayout.LayoutParams(-2, -2).also { progressBar.id = R.id.pb }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        progressBar.visibility = View.GONE
        progressBar.layoutParams = layoutParams
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // 0 is BillingClient.BillingResponseCode.OK.
                if (billingResult.responseCode == 0) {
                    if (billingClient?.isReady == true) {
                        val application = CustomApp.getInstance()
                        val resources = application.resources
                        val progressBar = ProgressBar(application)
                        val inGoogle = RelativeLayout.LayoutParams(-2, -2).also { progressBar.id = R.id.pb }
                        inGoogle.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                        progressBar.layoutParams = inGoogle
                        // Purchase history for one-time products goes to PurchaseHistoryListener,
                        // which is imported here as PurchasesQueryListener.
                        val builder = QueryPurchaseHistoryParams.newBuilder()
                        builder.setProductType("inapp")
                        val params = builder.build()
                        billingClient?.queryPurchaseHistoryAsync(params, PurchasesQueryListener(application, resources))
                    }
                    // This repeats the details query that onViewCreated issued before the
                    // connection was ready.
                    if (!productIds.isEmpty()) {
                        queryProductDetails(productIds)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                // Retry the billing connection after a short delay
                reconnectJob = AppScope.mainScope().launch {
                    delay(5000L)
                    startConnection()
                }
            }
        })
    }
}
