/*
 * Shows a VIP store screen: a rotating carousel of benefit titles with a dot indicator, a
 * horizontal list of purchasable products, and a buy button wired to Google Play Billing.
 * onViewCreated builds the lists and creates the billing client, then starts a billing connection
 * and a server goods request at the same time. The goods response fills goodsItems and the two id
 * lists, which queryProducts uses to load Play ProductDetails into shared lists on
 * CallOverlayManager (imported as AppState). showPrice and the buy button look products up in
 * those shared lists. A finished purchase reaches purchasesUpdatedListener, then handlePurchase,
 * and is then sent to the server as an order or as a subscription check, with one retry.
 */
package com.live.chat.fragment

import android.annotation.SuppressLint
import android.os.Bundle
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

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.live.chat.R
import app.bindings.Fragment24Binding
import app.bindings.Item24Binding
import app.bindings.Item25Binding
import app.bindings.Item26Binding
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.live.chat.CustomApp
import com.live.chat.MainActivity
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager as AppState

import app.records.Coordinates
import app.records.IndexPair
import app.records.OrderRequest
import app.records.OrderRequest as PurchaseRequest
import app.records.IndexPair as PurchaseResult
import app.records.Holder as ReportInfo
import app.records.OrderInfo as VipInfo
import app.records.ApiResponse
import app.records.ProductItem
import app.records.TitleItem
import app.records.ToggleItem

import java.util.ArrayList

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment owns the billing client and the pending network calls, and releases them all in
 * onDestroy.
 */
class VIPFragment : Fragment() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Becomes null in onDestroy, so callbacks that can run later read it with ?. or check it for
     * null first.
     */
    var binding: Fragment24Binding? = null
    /**
     * Each held Call is kept only so that onDestroy can cancel it; a new request overwrites the
     * reference to the older one.
     */
    private var goodsCall: Call<ApiResponse<VipInfo>>? = null
    var ackCall: Call<ApiResponse<Any>>? = null
    private var purchaseCall: Call<ApiResponse<PurchaseResult>>? = null

    var pendingCount = 0
    private var loadJob: Job? = null
    var trafficSource: Int = 0

    /**
     * Product ids split by kind from the last goods response; handlePurchase uses them to decide
     * how a completed purchase is sent to the server.
     */
    private val subIds = ArrayList<String>()
    private val inAppIds = ArrayList<String>()
    /**
     * titleItems and toggleItems are built together in onViewCreated, so index i of one always
     * matches index i of the other.
     */
    val titleItems = ArrayList<TitleItem>()
    val toggleItems = ArrayList<ToggleItem>()
    /**
     * Products of goods group type 7, in server order; at most one item has selected set to true
     * at a time.
     */
    val goodsItems = ArrayList<ProductItem>()
    /**
     * Created once in onViewCreated, with purchasesUpdatedListener as the receiver of purchase
     * results.
     */
    var billingClient: BillingClient? = null
    private var reconnectJob: Job? = null

    /**
     * Passed through to every analytics report as source, alongside trafficSource.
     */
    var sourcePage = ""
    /**
     * Set when a product is tapped; the buy button reads the selected flag on goodsItems instead
     * of this value.
     */
    var selectedSku: String = ""

    // PurchasesUpdatedListener 实现
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Every purchase in a successful update is handled separately, so a multi-item result
            // leads to one server request for each item.
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else {
            // Any non-OK result, including a cancelled purchase flow, only clears the spinner.
            hideLoading()
        }
    }

    /**
     * Keeps the inflated binding so that later callbacks can reach the views through it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Fragment24Binding.inflate(inflater, container, false)
        val view = binding!!.root
        return view
    }

    /**
     * Ending the billing connection and cancelling the jobs and calls stops late callbacks from
     * touching this fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 消除引用
        binding = null
        billingClient?.endConnection()
        loadJob?.cancel()
        reconnectJob?.cancel()  // 取消重连协程
        goodsCall?.cancel()
        ackCall?.cancel()
        purchaseCall?.cancel()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // pageTag 1 opens the carousel on its second title and turns autoplay off; every other
        // value autoplays from the first title.
        val pageTag = arguments?.getInt("lmwvuen", 0) ?: 0
        sourcePage = arguments?.getString("lmyvyweu", "") ?: ""
        // 若获取不到 arguments，先提供默认值
        trafficSource = arguments?.getInt("ldfgxekk", 0) ?: 0

        // 标题列表
        binding!!.list1.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // With the snap helper each title takes up one page, so the snapped view marks the current
        // page.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(binding!!.list1)
        // Keeps the indicator dots in step with manual swipes by reselecting the toggle whose
        // index matches the snapped page once scrolling stops.
        binding!!.list1.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val snapView = pagerSnapHelper.findSnapView(recyclerView.layoutManager) ?: return
                // If the snapped view has no adapter position this returns -1, and then no toggle
                // is selected.
                val position = recyclerView.getChildAdapterPosition(snapView)
                for (i in toggleItems.indices) {
                    toggleItems[i].selected = i == position
                }
                binding?.list2?.adapter?.notifyDataSetChanged()
            }
        })

        // The three lists must stay the same length; the loop is driven by iconResources and reads
        // the other two by the same index.
        val iconResources = listOf(
            R.drawable.ic90,
            R.drawable.ic53,
            R.drawable.ic56
        )
        val leftTitle = listOf(getString(R.string.string134), getString(R.string.string64), getString(R.string.string62))
        // The first title has an empty subtitle here; it is filled with the gold amount when the
        // goods response arrives.
        val rightTitle = listOf("", getString(R.string.string65), getString(R.string.string63))
        for (i in iconResources.indices) {
            val titleItem = TitleItem().apply {
                icon = iconResources[i]
                title = leftTitle[i]
                subtitle = rightTitle[i]
            }
            titleItems.add(titleItem)
            val toggleItem = ToggleItem().apply {
                // Only the first indicator starts out selected, which matches the carousel's first
                // page.
                selected = i == 0
            }
            toggleItems.add(toggleItem)
        }
        binding!!.list1.adapter = TitleAdapter(layoutInflater, titleItems) {

        }

        // 指示器列表
        binding!!.list2.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding!!.list2.adapter = ToggleAdapter(layoutInflater, toggleItems) {

        }

        // When opening on page 1 the indicator is moved by hand, because scrollToPosition does not
        // fire the idle scroll callback that would normally sync it.
        if (pageTag == 1) {
            binding!!.list1.scrollToPosition(1)
            for (i in toggleItems.indices) {
                toggleItems[i].selected = i == 1
            }
            binding!!.list2.adapter?.notifyDataSetChanged()
        } else {
            // 自动轮播标题
            loadJob = MainScope().launch {
                // The loop runs until the job is cancelled in onDestroy or the binding becomes
                // null, which triggers the break.
                while (true) {
                    delay(3000)
                    val titleList = binding?.list1 ?: break
                    // Wraps around to the start: with 3 items and index 2 selected, next is (2 +
                    // 1) % 3 = 0; if nothing is selected, indexOfFirst gives -1 and next is 0.
                    val next = (toggleItems.indexOfFirst { it.selected } + 1) % toggleItems.size
                    titleList.smoothScrollToPosition(next)
                    for (i in toggleItems.indices) {
                        toggleItems[i].selected = i == next
                    }
                    binding?.list2?.adapter?.notifyDataSetChanged()
                }
            }
        }

        // 商品列表
        binding!!.list3.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // A tap marks only the tapped product as selected, redraws the list and shows that
        // product's Play price.
        binding!!.list3.adapter = GoldAdapter(layoutInflater, goodsItems) { position ->
            for (i in goodsItems.indices) {
                goodsItems[i].selected = i == position
            }
            selectedSku = goodsItems[position].productId
            binding?.list3?.adapter?.notifyDataSetChanged()
            showPrice(goodsItems[position])
        }

        binding!!.iv1.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // The buy button works on the selected product: it logs the click, finds the matching
        // ProductDetails, and starts the Play purchase flow, whose result later reaches
        // purchasesUpdatedListener.
        binding!!.tv1.setOnClickListener {
            // Nothing happens until the goods list has loaded and one item is selected.
            val item = goodsItems.firstOrNull { it.selected } ?: return@setOnClickListener
            reportClick(item.productId)
            // productType 2 is looked up among the one-time (INAPP) details, and every other type
            // among the subscription details.
            val detailsList = if (item.productType == 2) AppState.inAppDetails else AppState.subsDetails
            // If queryProducts has not yet loaded details for this id, the tap does nothing.
            val details = detailsList.firstOrNull { it.productId == item.productId } ?: return@setOnClickListener
            val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
            // Subscriptions need an offer token, so the first offer is used; one-time products
            // have no subscriptionOfferDetails and skip this step.
            details.subscriptionOfferDetails?.firstOrNull()?.let { productParams.setOfferToken(it.offerToken) }
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productParams.build()))
                .build()
            billingClient?.launchBillingFlow(requireActivity(), flowParams)
        }

        // 初始化 Billing
        val context = requireContext()
        // The null check stops a second client from being created if the view is rebuilt while the
        // fragment instance is kept.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()
        }

        val appContext = CustomApp.getInstance()
        val appResources = appContext.resources
        val planIcon = ImageView(appContext)
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, appResources.displayMetrics).toInt()
        val layoutParams = RelativeLayout.LayoutParams(size, size)
        planIcon.id = R.id.iv8
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.list1)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1)
        planIcon.setImageResource(R.drawable.ic16)
        planIcon.visibility = View.GONE
        planIcon.layoutParams = layoutParams

        // Both calls run in parallel; if goods arrive before billing is ready,
        // onBillingSetupFinished queries the product details again from the stored ids.
        startConnection()
        loadGoodsList()

        // Logs that the page was opened: event g11 with action 0; the buy click later logs action
        // 2.
        val reportInfo = ReportInfo()
        reportInfo.userId = AppState.getUserId()
        reportInfo.event = "g11"
        // Time is in whole seconds since the epoch, cut down to Int.
        reportInfo.time = (System.currentTimeMillis() / 1000).toInt()
        reportInfo.action = 0
        reportInfo.source = sourcePage
        reportInfo.trafficSource = trafficSource

        // The report is sent only when a report client exists; otherwise it is dropped.
        if (AppState.reportClient != null) {
            MainActivity.submitReport(reportInfo)
        }
    }

    /**
     * Asks the server for goods of several types, keeps only the group of type 7 as products, then
     * starts Play detail queries for their ids and refreshes the title and product lists.
     */
    private fun loadGoodsList() {
        val types = ArrayList<Int>()
        val application = CustomApp.getInstance()
        val resources = application.resources

        val list2 = RecyclerView(application)
        val layoutParams1 = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        list2.id = R.id.list2
        layoutParams1.addRule(RelativeLayout.BELOW, R.id.tv5)
        layoutParams1.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        list2.visibility = View.GONE
        list2.layoutParams = layoutParams1

        // The request asks for goods types 0, 3 and 7, with start and count both set to 0.
        types.add(0)
        types.add(3)
        types.add(7)

        val coordinates = Coordinates()
        coordinates.token = AppState.getToken()
        coordinates.count = 0
        coordinates.start = 0
        coordinates.types = types

        goodsCall = ApiClient.service.getGoods(coordinates)
        goodsCall?.enqueue(object : Callback<ApiResponse<VipInfo>> {
            @SuppressLint("NotifyDataSetChanged")
            override fun onResponse(call: Call<ApiResponse<VipInfo>>, response: Response<ApiResponse<VipInfo>>) {
                // Responses without a body or with a non-zero code are ignored, so the list keeps
                // its previous contents.
                val body = response.body() ?: return
                if (body.code != 0) return

                // Stores the country code and the whole goods payload in AppState for use
                // elsewhere in the app.
                AppState.setCountryCode(body.data.countryCode)
                AppState.goodsInfo = body.data

                val list3 = RecyclerView(application)
                val layoutParams2 = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                list3.id = R.id.list3
                layoutParams2.addRule(RelativeLayout.BELOW, R.id.list2)
                layoutParams2.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics).toInt()
                list3.layoutParams = layoutParams2

                val noSubIds = arrayListOf<String>()
                val subIds = arrayListOf<String>()

                // Cleared before refilling, so a reload after a purchase replaces the items rather
                // than adding to them.
                goodsItems.clear()
                for (group in body.data.goodsList) {
                    // Only group type 7 becomes products; groups of other types are skipped.
                    when (group.type) {
                        7 -> {
                            for (vipGoods in group.item) {
                                val productItem = ProductItem()
                                productItem.gold = vipGoods.buyGold.toInt()
                                // The price label joins the first payItem's currency and amount
                                // with no separator, for example currency "USD" and amount "4.99"
                                // give "USD4.99"; payItem must not be empty.
                                productItem.price = vipGoods.payItem.first().currency + vipGoods.payItem.first().amount
                                productItem.productId = vipGoods.channelProductId
                                productItem.dateUnit = vipGoods.dateUnit.toInt()
                                productItem.unitNum = vipGoods.unitNum.toInt()
                                productItem.productType = vipGoods.productType.toInt()
                                productItem.payItem = vipGoods.payItem

                                // productType 为 1 的是订阅商品
                                if (vipGoods.productType == 1) {
                                    // These local lists shadow the subIds field; queryProducts
                                    // copies them into the fields.
                                    subIds.add(vipGoods.channelProductId)
                                } else {
                                    noSubIds.add(vipGoods.channelProductId)
                                }

                                goodsItems.add(productItem)
                            }
                        }
                        else -> {}
                    }
                }

                // One-time ids go first, then subscription ids; queryProducts returns early when
                // its list is empty.
                try {
                    queryProducts(noSubIds, false)
                    queryProducts(subIds, true)
                } catch (e: Exception) { }

                // first() needs a non-empty list; the first product becomes the default selection
                // and supplies the gold amount shown in the first title's subtitle.
                goodsItems.first().selected = true
                val titleItem = titleItems.first()
                titleItem.subtitle = getString(R.string.string135, goodsItems.first().gold.toString())

                binding!!.list1.adapter?.notifyDataSetChanged()

                // The product list and price label are updated only while the view still exists.
                requireActivity().runOnUiThread {
                    if (binding == null) return@runOnUiThread
                    binding!!.list3.adapter?.notifyDataSetChanged()
                    goodsItems.firstOrNull()?.let { showPrice(it) }
                }
            }

            override fun onFailure(call: Call<ApiResponse<VipInfo>>, t: Throwable) {

            }
        })
    }

    /**
     * Sends a one-time purchase to the server as an order; attempt starts at 0, and while attempt
     * < 1 one more call is made, so there are at most two tries (0 and 1) before the spinner is
     * hidden.
     */
    private fun requestWithRetry(orderRequest: OrderRequest, attempt: Int) {
        val context = CustomApp.getInstance()
        val swipeLayout = SwipeRefreshLayout(context)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        swipeLayout.id = R.id.refresh1
        layoutParams.addRule(RelativeLayout.BELOW, R.id.fl1)
        swipeLayout.layoutParams = layoutParams

        // This call is not stored in a field, so onDestroy cannot cancel it.
        ApiClient.service.createOrder(orderRequest).enqueue(object : Callback<ApiResponse<IndexPair>> {
            override fun onResponse(call: Call<ApiResponse<IndexPair>>, response: Response<ApiResponse<IndexPair>>) {
                val body = response.body() ?: return
                if (body.code == 0) {
                    // 返回正常
                    hideLoading()
                    // On success the server's user info replaces the cached one and the goods list
                    // is reloaded.
                    AppState.userInfo = body.data.userInfo
                    loadGoodsList()

                    // Clears the pending order state in AppState once the server has accepted the
                    // purchase.
                    AppState.pendingOrder = null
                    AppState.pendingPurchase = null
                } else {
                    // code 不为 0
                    if (attempt < 1) {
                        // A non-zero code is retried like a network failure, with the same request
                        // body.
                        requestWithRetry(orderRequest, attempt + 1)
                    } else {
                        // 已重试完，隐藏加载状态
                        hideLoading()
                    }
                }
            }

            // A missing body on onResponse returns without retrying and leaves the spinner
            // visible; only onFailure and non-zero codes lead to a retry.
            override fun onFailure(call: Call<ApiResponse<IndexPair>>, t: Throwable) {
                if (attempt < 1) {
                    requestWithRetry(orderRequest, attempt + 1)
                } else {
                    // 已重试完，隐藏加载状态
                    hideLoading()
                }
            }
        })
    }

    /**
     * Hides the progress bar; every purchase path that ends, whether it succeeds, runs out of
     * retries or gets a non-OK billing result, comes back here.
     */
    fun hideLoading() {
        val context = CustomApp.getInstance()
        val resources = context.resources
        val frame = FrameLayout(context)
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
        val layoutParams = RelativeLayout.LayoutParams(-1, size)
        frame.id = R.id.fl1
        frame.layoutParams = layoutParams

        // The try catches the NullPointerException thrown by binding!! once the view is gone, so a
        // late callback can call this without crashing.
        try {
            binding!!.pb.visibility = View.GONE
        } catch (e: Exception) { }
    }

    /**
     * Logs a buy tap as event g11 with action 2 and the chosen product id.
     */
    private fun reportClick(sku: String) {
        val reportInfo = ReportInfo()
        reportInfo.userId = AppState.getUserId()
        reportInfo.event = "g11"
        reportInfo.time = (System.currentTimeMillis() / 1000).toInt()
        reportInfo.action = 2
        reportInfo.productId = sku
        reportInfo.source = sourcePage
        reportInfo.trafficSource = trafficSource

        if (AppState.reportClient != null) {
            MainActivity.submitReport(reportInfo)
        }
    }

    /**
     * Stores the given ids in the matching field and asks Play for their ProductDetails, adding
     * each returned entry to AppState.subsDetails or AppState.inAppDetails according to its type.
     */
    private fun queryProducts(ids: ArrayList<String>, isSubs: Boolean) {
        // 查询商品详情
        if (ids.isEmpty()) return

        val context = CustomApp.getInstance()
        val resources = context.resources

        val frame = FrameLayout(context)
        frame.layoutParams = RelativeLayout.LayoutParams(
            -1,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
        )

        // All ids in one call share a single product type, chosen by isSubs.
        val skuList = ArrayList<QueryProductDetailsParams.Product>().apply {
            ids.forEach { productId ->
                add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(if (isSubs) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP)
                        .build()
                )
            }
        }

        // 创建一个 ImageView
        val imageView = ImageView(context)

        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics).toInt()
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics).toInt()
        val layoutParams = FrameLayout.LayoutParams(width, height)
        imageView.id = R.id.iv6
        layoutParams.gravity = Gravity.CENTER_VERTICAL

        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, resources.displayMetrics).toInt()
        layoutParams.leftMargin = margin

        // 将布局参数应用到ImageView
        imageView.setImageResource(R.drawable.ic15)
        imageView.layoutParams = layoutParams

        // ids 可能就是下面要清空的列表本身，先复制一份
        val idList = ArrayList(ids)
        // The field for the other kind is left unchanged, so the two calls from loadGoodsList
        // together fill both fields.
        if (isSubs) {
            subIds.clear()
            subIds.addAll(idList)
        } else {
            inAppIds.clear()
            inAppIds.addAll(idList)
        }

        val params = QueryProductDetailsParams.newBuilder()
        params.setProductList(skuList)
        val par = params.build()

        // 创建一个 ImageView
        val closeIcon = ImageView(context)

        val width1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics).toInt()
        val height1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics).toInt()
        val layoutParams1 = FrameLayout.LayoutParams(width1, height1)
        closeIcon.id = R.id.iv7
        layoutParams1.gravity = Gravity.CENTER_VERTICAL or Gravity.END

        val margin1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
        layoutParams1.rightMargin = margin1

        // 将布局参数应用到ImageView
        closeIcon.setImageResource(R.drawable.ic14)
        closeIcon.layoutParams = layoutParams1

        // Results are appended to the shared lists without clearing them first, and nothing is
        // recorded when the result is not OK.
        billingClient?.queryProductDetailsAsync(par) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (details in productDetailsList) {
                    if (details.productType == BillingClient.ProductType.SUBS) {
                        AppState.subsDetails.add(details)
                    } else {
                        AppState.inAppDetails.add(details)
                    }
                }
            }
        }
    }

    /**
     * Sends a completed purchase to the server by a different route for each kind, based on
     * whether its first product id is in inAppIds or in subIds.
     */
    fun handlePurchase(purchase: Purchase) {
        val context = CustomApp.getInstance()
        val resources = context.resources

        val load = ImageView(context)
        val loading = LinearLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, resources.displayMetrics).toInt()
        )
        load.setImageResource(R.drawable.ic47)
        load.layoutParams = loading

        // Only the first product of the purchase is checked; an id found in neither list leads to
        // no request, and the spinner stays as it is.
        if (inAppIds.contains(purchase.products.first())) {
            // 一次性商品
            val orderRequest = OrderRequest().apply {
                payType = 0
                purchaseData = purchase.originalJson
            }
            // payType 0 together with the raw purchase JSON goes to the order endpoint, starting
            // at attempt 0.
            requestWithRetry(orderRequest, 0)
        } else if (subIds.contains(purchase.products.first())) {
            // 订阅商品
            verifyPurchase(purchase, 0)
        }
    }

    /**
     * Sends a subscription purchase's JSON to the server for verification, following the same
     * pattern of one retry (attempts 0 and 1) as requestWithRetry.
     */
    private fun verifyPurchase(purchase: Purchase, attempt: Int) {
        val context = CustomApp.getInstance()
        val swipeLayout = SwipeRefreshLayout(context)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        swipeLayout.id = R.id.refresh1
        layoutParams.addRule(RelativeLayout.BELOW, R.id.fl1)
        swipeLayout.layoutParams = layoutParams

        // Stored in purchaseCall so that onDestroy can cancel the latest attempt.
        purchaseCall = ApiClient.service.verifySubscription(PurchaseRequest().apply {
            purchaseData = purchase.originalJson
        })
        purchaseCall?.enqueue(object : Callback<ApiResponse<PurchaseResult>> {
            override fun onResponse(call: Call<ApiResponse<PurchaseResult>>, response: Response<ApiResponse<PurchaseResult>>) {
                val body = response.body()
                if (body != null) {
                    if (body.code == 0) {
                        hideLoading()
                        AppState.userInfo = body.data.userInfo
                        // Only a verified subscription sets isVip; the one-time order path does
                        // not change it.
                        AppState.isVip = true
                        loadGoodsList()
                    } else {
                        // A non-zero code makes one more try; after that the spinner is hidden.
                        if (attempt < 1) {
                            verifyPurchase(purchase, attempt + 1)
                        } else {
                            // 已重试完，隐藏加载状态
                            hideLoading()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse<PurchaseResult>>, t: Throwable) {
                if (attempt < 1) {
                    verifyPurchase(purchase, attempt + 1)
                } else {
                    // 已重试完，隐藏加载状态
                    hideLoading()
                }
            }
        })
    }

    /**
     * Writes the Play price for the item into tv2, reading the one-time offer for productType 2
     * and the first pricing phase of the first offer for anything else.
     */
    fun showPrice(item: ProductItem) {
        // If no details match the id, tv2 is left as it was, so the label can still show the
        // previously selected product's price.
        if (item.productType == 2) {
            for (details in AppState.inAppDetails) {
                if (details.productId == item.productId) {
                    val offer = details.oneTimePurchaseOfferDetails
                    if (offer != null) {
                        val currency = offer.priceCurrencyCode
                        // Micros are divided by one million and formatted with the default locale,
                        // for example 4990000 micros give "4.99", shown after the currency code as
                        // "USD4.99".
                        val amount = String.format("%.2f", offer.priceAmountMicros / 1E06f)
                        val price = currency + amount
                        binding!!.tv2.text = getString(R.string.string102, price)
                        binding!!.tv2.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            for (details in AppState.subsDetails) {
                if (details.productId == item.productId) {
                    try {
                        val offers = details.subscriptionOfferDetails
                        if (offers != null && offers.isNotEmpty()) {
                            // The first pricing phase is the one shown; if a subscription has
                            // several phases, the later ones are not displayed.
                            val phase = offers.first().pricingPhases.pricingPhaseList.first()
                            val currency = phase.priceCurrencyCode
                            val amount = String.format("%.2f", phase.priceAmountMicros / 1E06f)
                            val price = currency + amount
                            binding!!.tv2.text = getString(R.string.string102, price)
                            binding!!.tv2.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Connects the billing client; when setup succeeds it processes unacknowledged one-time
     * purchases again and reloads product details, and when it disconnects it tries again after 5
     * seconds.
     */
    private fun startConnection() {
        val context = CustomApp.getInstance()

        val pb = ProgressBar(context)
        val loadingParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        pb.id = R.id.pb
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
        pb.visibility = View.GONE
        pb.layoutParams = loadingParams

        billingClient?.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Nothing in this branch runs for a non-OK setup result, and no reconnect is
                // scheduled for that case.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (billingClient?.isReady == true) {
                        val application = CustomApp.getInstance()

                        val pb = ProgressBar(application)
                        val loadingParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                        pb.id = R.id.pb
                        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                        pb.layoutParams = loadingParams

                        // Only INAPP purchases are queried here; subscriptions are not checked
                        // again on connect.
                        val params = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                        billingClient?.queryPurchasesAsync(params) { result, purchases ->
                            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                                for (purchase in purchases) {
                                    // A purchase that is PURCHASED but not yet acknowledged, for
                                    // example from an earlier session that did not finish, is sent
                                    // to the server again through handlePurchase.
                                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                                        handlePurchase(purchase)
                                    }
                                }
                            }
                        }
                    }

                    // Reloads details for goods that arrived before billing was ready, but only
                    // when at least one one-time id is stored; a goods list made up only of
                    // subscriptions is not queried again here.
                    if (inAppIds.isNotEmpty()) {
                        try {
                            queryProducts(inAppIds, false)
                            queryProducts(subIds, true)
                        } catch (e: Exception) { }
                    }
                }
            }

            // Each disconnect replaces reconnectJob, and onDestroy cancels only the latest job.
            override fun onBillingServiceDisconnected() {
                // 5 秒后再尝试重连
                reconnectJob = MainScope().launch {
                    // Calls this same method again, so the retries go on for each new disconnect
                    // until the fragment is destroyed.
                    delay(5000)
                    startConnection()
                }
            }
        })
    }

    /**
     * Binds each TitleItem's icon, title and subtitle into a carousel page; the fragment sets the
     * subtitles and then calls notifyDataSetChanged.
     */
    class TitleAdapter(
        private val inflater: LayoutInflater,
        private val list: List<TitleItem>,
        val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<TitleHolder>() {

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: TitleHolder, position: Int) {
            val bean = list[position]
            holder.binding.iv1.setImageResource(bean.icon)
            holder.binding.tv1.text = bean.title
            holder.binding.tv2.text = bean.subtitle
            // The click reports the position from bind time, which stays correct here because the
            // list is only refreshed with notifyDataSetChanged.
            holder.itemView.setOnClickListener { onItemClick(position) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleHolder {
            val itemBinding = Item24Binding.inflate(inflater, parent, false)
            return TitleHolder(itemBinding)
        }
    }

    /**
     * Draws one dot for each ToggleItem; the selected flag alone picks the drawable.
     */
    class ToggleAdapter(
        private val inflater: LayoutInflater,
        private val list: List<ToggleItem>,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<ToggleHolder>() {

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: ToggleHolder, position: Int) {
            val bean = list[position]
            // The fragment sets selected on exactly one toggle and then rebinds all of them to
            // move the highlight.
            if (bean.selected) {
                holder.binding.iv1.setImageResource(R.drawable.bg_57)
            } else {
                holder.binding.iv1.setImageResource(R.drawable.bg_58)
            }
            holder.itemView.setOnClickListener { onItemClick(position) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToggleHolder {
            val itemBinding = Item25Binding.inflate(inflater, parent, false)
            return ToggleHolder(itemBinding)
        }
    }

    /**
     * Renders a product card showing duration, price, a type label and a selected background.
     */
    class GoldAdapter(
        private val inflater: LayoutInflater,
        private val list: List<ProductItem>,
        val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<GoldHolder>() {

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: GoldHolder, position: Int) {
            val bean = list[position]
            val itemBinding = holder.binding
            // A duration is shown only when unitNum > 0; dateUnit 1 uses string70 and every other
            // unit uses string71, so with unitNum 0 the earlier text of a recycled view stays in
            // tv1 and tv2.
            if (bean.unitNum > 0) {
                itemBinding.tv1.text = bean.unitNum.toString()
                if (bean.dateUnit == 1) {
                    itemBinding.tv2.text = CustomApp.getInstance().getString(R.string.string70)
                } else {
                    itemBinding.tv2.text = CustomApp.getInstance().getString(R.string.string71)
                }
            }
            itemBinding.tv3.text = bean.price
            // productType 2 (one-time) shows string72 and the iv1 badge; every other type shows
            // title1 and hides the badge.
            if (bean.productType == 2) {
                itemBinding.tv4.text = CustomApp.getInstance().getString(R.string.string72)
                itemBinding.iv1.visibility = View.VISIBLE
            } else {
                itemBinding.tv4.text = CustomApp.getInstance().getString(R.string.title1)
                itemBinding.iv1.visibility = View.GONE
            }
            // The background is set on every bind, so a recycled view never keeps its old selected
            // state.
            if (bean.selected) {
                itemBinding.rl1.setBackgroundResource(R.drawable.bg_60)
            } else {
                itemBinding.rl1.setBackgroundResource(R.drawable.bg_59)
            }
            holder.itemView.setOnClickListener { onItemClick(position) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoldHolder {
            val itemBinding = Item26Binding.inflate(inflater, parent, false)
            return GoldHolder(itemBinding)
        }
    }

    /**
     * A holder only keeps its item binding so that the adapter can reach the child views.
     */
    class TitleHolder(val binding: Item24Binding) : RecyclerView.ViewHolder(binding.root)

    class ToggleHolder(val binding: Item25Binding) : RecyclerView.ViewHolder(binding.root)

    class GoldHolder(val binding: Item26Binding) : RecyclerView.ViewHolder(binding.root)
}
