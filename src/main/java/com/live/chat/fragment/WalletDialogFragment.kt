/*
 * Shows a bottom-sheet wallet where the user picks a goods package and pays for it through Google
 * Play Billing or through a server-created web order. On view creation it renders any goods
 * already held in User, builds a BillingClient that reports to purchaseListener, and connects.
 * After setup it queries purchase history and, when skuList holds IDs, product details.
 * loadGoodsForCountry requests the goods list and hands the response to GoodsListCallback, while
 * showGoods turns an OrderInfo into GoodsBean rows and a country picker. showPurchase sends a
 * purchase's JSON to the server for verification with one retry. The Retrofit calls, the reconnect
 * job and the billing connection are released in onDestroyView.
 */
package com.live.chat.fragment

import nodes.ListNode
import nodes.TreeNode
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.records.Coordinates
import app.records.CountryInfo
import app.records.ItemLabel
import app.records.ItemSummary
import app.records.OrderInfo
import app.records.IndexPair as SessionInfo
import app.records.TagList
import com.live.chat.fragment.PurchaseUpdateListener as PurchaseListener
import com.live.chat.fragment.PurchaseHistoryListener2 as PurchaseQueryListener
import com.live.chat.fragment.CountryCodeCallback as GoodsListCallback
import com.live.chat.fragment.RoomItemClickListener as PositionClickListener
import com.live.chat.fragment.AdapterClickListener as IndexClickListener
import com.live.chat.fragment.ClickDispatcher as TaggedClickListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.callback.TaggedCallback
import com.live.chat.R
import com.android.billingclient.api.Purchase
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayoutManager
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager as User
import app.bindings.GoodsItemBinding
import app.bindings.ProgressItemBinding
import app.bindings.SplitItemBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.records.ApiResponse
import app.records.GoodsBean
import app.records.ProductItem as ItemData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.LinkedList

/**
 * Converts a dip value to pixels with these resources' display metrics and truncates toward zero;
 * for example, 10f at a density of 2.75 gives 27.5, which is returned as 27.
 */
private fun Resources.dp(value: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics).toInt()

/**
 * Holds the pending network calls, the billing connection and the SKU list that the lifecycle
 * callbacks, the billing listeners and the adapters' click handlers all read and replace.
 */
class WalletDialogFragment : BottomSheetDialogFragment() {
    // Must be set by the caller before showGoods runs. showGoods reads its amount and productId
    // and overwrites its payItems with the matching product's pay items. While it is null,
    // showGoods builds no goods rows and leaves skuList empty.
    var orderInfo: ItemData? = null
    // Notified from onDismiss, after the superclass has handled the dismissal.
    var dismissListener: DismissListener2? = null
    // Holds the most recent goods-list call made by loadGoodsForCountry, so onDestroyView can
    // cancel it. Each new load replaces the reference.
    var orderCall: Call<ApiResponse<OrderInfo>>? = null
    // Cancelled together with the other two calls in onDestroyView.
    var reportCall: Call<ApiResponse<app.records.ItemPair>>? = null
    // Holds the web pay-order call started from a goods click. A second click replaces the
    // reference, so onDestroyView can cancel only the latest call.
    var purchaseCall: Call<ApiResponse<ItemLabel>>? = null
    // Created in onViewCreated when it is null. onDestroyView ends its connection and sets it back
    // to null, so each new view builds and connects a fresh client, and a late reconnect finds
    // null and does nothing.
    var billingClient: BillingClient? = null
    // Holds the delayed reconnect launched after the billing service disconnects. It is cancelled
    // in onDestroyView so that no reconnect runs after teardown.
    var reconnectJob: Job? = null
    // Assigned in onCreateView. hideProgress and showGoods read it, so calling either before the
    // view exists throws UninitializedPropertyAccessException.
    lateinit var binding: ProgressItemBinding
    // Filled by showGoods with channel product IDs, but only while User.purchaseRecords is empty.
    // startConnection queries product details for these IDs once billing setup succeeds, and an
    // empty list skips that query.
    val skuList = ArrayList<String>()
    // Given this fragment and installed as the BillingClient's purchase listener, so purchase
    // updates from a launched flow come back to this instance.
    val purchaseListener = PurchaseListener(this)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val context = CustomApp.getInstance()
        val resources = context.resources
        RecyclerView(context).apply {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                resources.dp(230f)
            )
            id = R.id.list1
            params.topMargin = resources.dp(10f)
            minimumHeight = resources.dp(230f)
            layoutParams = params
        }
    }

    // Inflates dialog6 and checks the required children in a fixed order. missingId always holds
    // the ID currently being looked up, so the first absent view is the one named in the
    // exception. For example, if tv1 is found but tv2 is not, the message carries tv2's resource
    // name.
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // The view is inflated without a parent and not attached, because the dialog attaches the
        // returned root itself.
        val view = inflater.inflate(R.layout.dialog6, null, false)
        var missingId = R.id.iv1
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv1) != null) {
            missingId = R.id.list
            val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list)
            if (list != null) {
                missingId = R.id.list2
                val list2 = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list2)
                if (list2 != null) {
                    missingId = R.id.ll1
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll1) != null) {
                        missingId = R.id.ll2
                        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll2) != null) {
                            missingId = R.id.pb
                            val progress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.pb)
                            if (progress != null) {
                                missingId = R.id.tv1
                                val title = ViewBindings.findChildViewById<TextView>(view, R.id.tv1)
                                if (title != null) {
                                    missingId = R.id.tv2
                                    val subtitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv2)
                                    if (subtitle != null) {
                                        // The cast requires the root of dialog6 to be a
                                        // RelativeLayout, or a ClassCastException is thrown here.
                                        // iv1, ll1 and ll2 are only checked for presence and are
                                        // not stored in the binding.
                                        binding = ProgressItemBinding(
                                            view as RelativeLayout, list, list2, progress, title, subtitle, 0
                                        )
                                        val context = CustomApp.getInstance()
                                        context.resources
                                        LinearLayout(context).apply {
                                            val params = RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT
                                            )
                                            params.addRule(RelativeLayout.BELOW, R.id.list1)
                                            gravity = Gravity.CENTER_VERTICAL
                                            orientation = LinearLayout.HORIZONTAL
                                            layoutParams = params
                                        }
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null. getResourceName turns the
        // numeric ID into a readable package:type/name string for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    // Cancels every stored Retrofit call so that their callbacks no longer reach a view that is
    // gone. Retrofit reports a cancelled call to its callback's onFailure.
    override fun onDestroyView() {
        super.onDestroyView()
        orderCall?.cancel()
        reportCall?.cancel()
        purchaseCall?.cancel()

        val context = CustomApp.getInstance()
        context.resources
        ProgressBar(context).apply {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            id = R.id.pb
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            visibility = View.INVISIBLE
            layoutParams = params
        }

        // The reconnect job is cancelled before the connection ends. billingClient is then set to
        // null, so a disconnect callback or a queued startConnection that arrives later finds no
        // client and does nothing.
        reconnectJob?.cancel()
        billingClient?.endConnection()
        billingClient = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = CustomApp.getInstance()
        val resources = context.resources
        ImageView(context).apply {
            val params = LinearLayout.LayoutParams(resources.dp(24f), resources.dp(24f))
            params.leftMargin = resources.dp(13f)
            setImageResource(R.drawable.ic5)
            layoutParams = params
        }

        // When User already holds goods data, it is rendered straight away. This runs before the
        // billing client connects, so the skuList it fills is ready for the product-details query
        // that startConnection makes after setup.
        val pending = User.pendingInvite
        if (pending != null) {
            showGoods(pending)
        }

        TextView(context).apply {
            val params = LinearLayout.LayoutParams(resources.dp(0f), LinearLayout.LayoutParams.WRAP_CONTENT)
            id = R.id.tv1
            params.leftMargin = resources.dp(5f)
            params.weight = 1f
            setTextColor(Color.parseColor("#FFFFFF"))
            layoutParams = params
        }

        val clientContext = requireContext()
        // The client is built only when none exists. Pending-purchase support is enabled because
        // the Billing Library requires it before build, and the listener routes purchase results
        // to purchaseListener.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(clientContext).setListener(purchaseListener).enablePendingPurchases().build()
        }

        val context2 = CustomApp.getInstance()
        val resources2 = context2.resources
        ImageView(context2).apply {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                resources2.dp(206f)
            )
            setBackgroundResource(R.drawable.bg_17)
            layoutParams = params
        }

        // Connects last, after the client exists and skuList has had its chance to be filled by
        // showGoods.
        startConnection()
    }

    // Keeps the default bottom-sheet dialog and lightens the dim behind it to 30 percent. The call
    // is skipped if the dialog has no window.
    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle)
        dialog.window?.setDimAmount(0.3f)
        return dialog
    }

    // Sends the purchase data to verifyPurchase. retryCount counts attempts: the first call passes
    // 0, and a failure or a non-zero server code at 0 retries once with 1. A second failure at 1
    // hides the progress bar, so one showPurchase makes at most two requests. Retries are sent
    // immediately, with no delay.
    fun fetchItemDetail(request: Coordinates, retryCount: Int) {
        val application = CustomApp.getInstance()
        val resources = application.resources
        TextView(application).apply {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            id = R.id.tv1
            params.leftMargin = resources.dp(12f)
            params.topMargin = resources.dp(22f)
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
            typeface = Typeface.DEFAULT_BOLD
            layoutParams = params
        }

        // Retrofit on Android delivers these callbacks on the main thread, which lets them touch
        // binding through hideProgress.
        ApiClient.service.verifyPurchase(request).enqueue(object : Callback<ApiResponse<SessionInfo>> {
            override fun onFailure(call: Call<ApiResponse<SessionInfo>>, t: Throwable) {
                // On a network failure, the second attempt gives up and hides progress, while the
                // first attempt retries.
                if (retryCount >= 1) {
                    hideProgress()
                    TextView(application).apply {
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        id = R.id.tv2
                        params.leftMargin = resources.dp(2f)
                        setTextColor(Color.parseColor("#FE6075"))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                        layoutParams = params
                    }
                } else {
                    fetchItemDetail(request, retryCount + 1)
                }

                // Partitions a single-node list; ends when the missing next node throws
                try {
                    var head = ListNode(0)
                    var smaller = ListNode(0)
                    var larger = ListNode(0)
                    while (true) {
                        if (head.value < 16842924) {
                            smaller.next = head
                            smaller = head
                        } else {
                            larger.next = head
                            larger = head
                        }
                        head = head.next!!
                    }
                } catch (e: Exception) {
                    return
                }
            }

            override fun onResponse(
                call: Call<ApiResponse<SessionInfo>>,
                response: Response<ApiResponse<SessionInfo>>
            ) {
                // A null body, such as the one Retrofit gives for an HTTP error status, matches
                // neither branch, so nothing is retried and the progress bar is left as it was.
                val body = response.body()
                if (body != null) {
                    val code = body.getCode()
                    // Code 0 is the success case. It stores the returned count, reloads goods and
                    // clears the two pending call entries in User.
                    if (code == 0) {
                        LinearLayout(application).apply {
                            val params = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                            )
                            id = R.id.ll1
                            params.addRule(RelativeLayout.BELOW, R.id.tv1)
                            params.leftMargin = resources.dp(12f)
                            params.topMargin = resources.dp(9f)
                            setBackgroundResource(R.drawable.bg_23)
                            gravity = Gravity.CENTER_VERTICAL
                            orientation = LinearLayout.HORIZONTAL
                            layoutParams = params
                        }

                        hideProgress()
                        val roomId = User.cachedRoomId
                        // The data is cast to SessionInfo, so a success response with null data
                        // throws here. Its count becomes User.activeCallCount.
                        User.activeCallCount = (body.getData() as SessionInfo).count
                        // Reloads the goods list for the country currently stored in User, so the
                        // wallet reflects the verified purchase.
                        loadGoodsForCountry(this@WalletDialogFragment, User.getCountryCode())
                        User.pendingFloatCall = null
                        User.pendingRetryCall = null
                    } else {
                        // A non-zero server code follows the same rule as a network failure: it
                        // retries once, then hides progress.
                        if (retryCount >= 1) {
                            hideProgress()
                        } else {
                            fetchItemDetail(request, retryCount + 1)
                            ImageView(application).apply {
                                val params = LinearLayout.LayoutParams(resources.dp(12f), resources.dp(12f))
                                setImageResource(R.drawable.ic11)
                                layoutParams = params
                            }
                        }
                    }
                }
            }
        })
    }

    // Starts server verification of a Play purchase by sending its original JSON with type 0,
    // beginning at retryCount 0.
    fun showPurchase(purchase: Purchase) {
        val context = CustomApp.getInstance()
        val resources = context.resources
        ImageView(context).apply {
            val params = FrameLayout.LayoutParams(resources.dp(32f), resources.dp(32f))
            id = R.id.iv1
            params.gravity = Gravity.CENTER_VERTICAL
            params.leftMargin = resources.dp(11f)
            setImageResource(R.drawable.ic7)
            layoutParams = params
        }

        val token: String? = purchase.purchaseToken
        // A purchase without a token is rejected with IllegalArgumentException before any request
        // is built.
        if (token == null) {
            throw IllegalArgumentException("Purchase token must be set")
        }

        TextView(context).apply {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            typeface = Typeface.DEFAULT_BOLD
            layoutParams = params
        }

        val request = Coordinates()
        request.type = 0
        // originalJson is the purchase as Play returned it, and it is sent unchanged for the
        // server to check.
        request.purchaseData = purchase.originalJson
        fetchItemDetail(request, 0)

        ImageView(context).apply {
            val params = RelativeLayout.LayoutParams(resources.dp(80f), resources.dp(80f))
            id = R.id.iv2
            params.addRule(RelativeLayout.BELOW, R.id.fl1)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            params.topMargin = resources.dp(14f)
            layoutParams = params
        }
    }

    // Hides the progress bar with GONE, so it takes no layout space. It runs when verification
    // ends and when a billing flow fails to launch.
    fun hideProgress() {
        val context = CustomApp.getInstance()
        val resources = context.resources
        TextView(context).apply {
            val params = LinearLayout.LayoutParams(resources.dp(39f), LinearLayout.LayoutParams.MATCH_PARENT)
            id = R.id.tv3
            params.leftMargin = resources.dp(1f)
            params.topMargin = resources.dp(1f)
            params.bottomMargin = resources.dp(1f)
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#FFFFFF"))
            visibility = View.GONE
            layoutParams = params
        }

        binding.progress.visibility = View.GONE
    }

    // Rebuilds the wallet from an OrderInfo. It collects SKUs from type-0 groups, expands
    // orderInfo's pay items into one GoodsBean per compatible payment channel, binds them to the
    // goods list with a click handler for each payment path, shows the selected country's name,
    // and prepares the country picker.
    fun showGoods(goods: OrderInfo) {
        // context is null when the fragment is not attached. The dialog is dismissed instead,
        // because requireContext and the binding below would fail.
        if (context == null) {
            dismiss()
            return
        }

        val application = CustomApp.getInstance()
        val resources = application.resources
        TextView(application).apply {
            val params = LinearLayout.LayoutParams(resources.dp(39f), LinearLayout.LayoutParams.MATCH_PARENT)
            id = R.id.tv4
            params.leftMargin = resources.dp(1f)
            params.topMargin = resources.dp(1f)
            params.bottomMargin = resources.dp(1f)
            setBackgroundResource(R.drawable.bg_54)
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#FFFFFF"))
            visibility = View.GONE
            layoutParams = params
        }

        val recyclerView = binding.list as RecyclerView
        // A new LinearLayoutManager is installed on every call, so the list is laid out vertically
        // each time showGoods runs.
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // A fresh list is built on every call, and the click handler below captures this same
        // instance, so indices always refer to the current rows.
        val goodsItems = ArrayList<GoodsBean>()
        val skus = skuList
        // Cleared first, so skuList holds only the SKUs of the latest goods data.
        skus.clear()

        val item = orderInfo
        if (item != null) {
            // The title shows orderInfo's amount as plain text.
            binding.goodsTitle.text = item.amount.toString()

            TextView(application).apply {
                val params = LinearLayout.LayoutParams(resources.dp(39f), LinearLayout.LayoutParams.MATCH_PARENT)
                id = R.id.tv5
                params.leftMargin = resources.dp(1f)
                params.topMargin = resources.dp(1f)
                params.bottomMargin = resources.dp(1f)
                setBackgroundResource(R.drawable.bg_54)
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#FFFFFF"))
                visibility = View.GONE
                layoutParams = params
            }

            for (group in goods.goodsList) {
                // Only groups of type 0 provide SKUs and pay items, and every other group is
                // skipped.
                if (group.type != 0) {
                    continue
                }
                for (product in group.item) {
                    // SKUs are collected only while no ProductDetails are cached. Once records
                    // exist, skuList stays empty and startConnection skips the details query.
                    if (User.purchaseRecords.isEmpty()) {
                        skus.add(product.channelProductId)
                    }

                    TextView(application).apply {
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            resources.dp(38f)
                        )
                        id = R.id.tv2
                        params.leftMargin = resources.dp(3f)
                        params.topMargin = resources.dp(1f)
                        params.bottomMargin = resources.dp(1f)
                        gravity = Gravity.CENTER
                        setText(R.string.string45)
                        setTextColor(Color.parseColor("#FFFFFF"))
                        layoutParams = params
                    }

                    // When a product's channel ID matches orderInfo's productId, its pay items
                    // replace orderInfo.payItems. If several products match, the last one wins.
                    if (item.productId.equals(product.channelProductId)) {
                        item.payItems = product.payItem
                    }
                }
            }

            SwipeRefreshLayout(application).apply {
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                id = R.id.refresh1
                layoutParams = params
            }

            // Each pay item is paired with channels by type. A non-zero type pairs with every
            // channel whose type is non-zero, and type 0 pairs with every channel of type 0. For
            // example, pay items of type 0 and type 1 with channels of types 0, 2 and 3 give 1 + 2
            // = 3 beans, in pay-item then channel order.
            for (payItem in item.payItems) {
                if (payItem.type != 0) {
                    RecyclerView(application).apply {
                        val params = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        id = R.id.list1
                        layoutParams = params
                    }

                    // A null channel list adds no beans for this pay item.
                    val channels = goods.channelList
                    if (channels != null) {
                        for (channel in channels) {
                            if (channel.type != 0) {
                                val bean = GoodsBean()
                                // The numeric fields are narrowed with toInt, and each null string
                                // field is stored as an empty string so that binding never sees
                                // null.
                                bean.goodsId = payItem.goodsId.toInt()
                                bean.type = payItem.type.toInt()
                                bean.currency = payItem.currency ?: ""
                                bean.price = payItem.price ?: ""
                                bean.rewardGold = payItem.rewardGold.toInt()
                                bean.productId = payItem.productId ?: ""
                                bean.icon = channel.icon ?: ""
                                bean.name = channel.name ?: ""
                                bean.channelCode = channel.channelCode ?: ""
                                bean.channelParam = channel.channelParam ?: ""
                                goodsItems.add(bean)
                            }
                        }
                    }

                    FrameLayout(application).apply {
                        val params = RelativeLayout.LayoutParams(resources.dp(111f), resources.dp(111f))
                        id = R.id.card1
                        params.addRule(RelativeLayout.ALIGN_TOP, R.id.cly1)
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                        params.topMargin = resources.dp(-82f)
                        layoutParams = params
                    }
                } else {
                    val channels = goods.channelList
                    if (channels != null) {
                        for (channel in channels) {
                            if (channel.type == 0) {
                                val bean = GoodsBean()
                                bean.goodsId = payItem.goodsId.toInt()
                                bean.type = payItem.type.toInt()
                                bean.currency = payItem.currency ?: ""
                                bean.price = payItem.price ?: ""
                                bean.rewardGold = payItem.rewardGold.toInt()
                                bean.productId = payItem.productId ?: ""
                                bean.icon = channel.icon ?: ""
                                bean.name = channel.name ?: ""
                                bean.channelCode = channel.channelCode ?: ""
                                bean.channelParam = channel.channelParam ?: ""
                                goodsItems.add(bean)
                            }
                        }
                    }
                }
            }
        }

        val inflater = layoutInflater
        // The click handler receives the row index and reads the matching bean from goodsItems.
        // Type 0 goes through Play Billing, and every other type goes through a server web order.
        val adapter = GoodsAdapter(inflater, goodsItems) { index ->
            val bean = goodsItems[index]
            ImageView(application).apply {
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                id = R.id.iv0
                setBackgroundResource(R.drawable.bg_16)
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = params
            }

            if (bean.type == 0) {
                // pay in app
                FrameLayout(application).apply {
                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        resources.dp(50f)
                    )
                    id = R.id.fl
                    layoutParams = params
                }

                val activity = requireActivity()
                val productId = bean.productId

                val context = CustomApp.getInstance()
                val contextResources = context.resources
                LinearLayout(context).apply {
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        contextResources.dp(38f)
                    )
                    params.rightMargin = contextResources.dp(12f)
                    setBackgroundResource(R.drawable.bg_48)
                    gravity = Gravity.CENTER_VERTICAL
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = params
                }

                var result: BillingResult? = null
                // Progress is shown before the product lookup. If no cached ProductDetails matches
                // the bean's productId, no flow is launched and the bar stays visible.
                binding.progress.visibility = View.VISIBLE

                val context1 = CustomApp.getInstance()
                val resources1 = context1.resources
                TextView(context1).apply {
                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    id = R.id.tv1
                    params.addRule(RelativeLayout.ALIGN_TOP, R.id.iv2)
                    params.leftMargin = resources1.dp(16f)
                    setTextColor(Color.parseColor("#FFFFFF"))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 38f)
                    typeface = Typeface.DEFAULT_BOLD
                    layoutParams = params
                }

                var productDetails: ProductDetails? = null
                // Scans every cached ProductDetails, and the last one whose productId matches is
                // used.
                for (details in User.purchaseRecords) {
                    if (details.productId.equals(productId)) {
                        productDetails = details
                    }
                }

                ProgressBar(context1).apply {
                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    id = R.id.pb
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    visibility = View.INVISIBLE
                    layoutParams = params
                }

                if (productDetails != null) {
                    val detailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                    detailsParamsBuilder.setProductDetails(productDetails)
                    val productList = listOf(detailsParamsBuilder.build())

                    // Builds the account string from "2_" plus the user ID, encoded in UTF-8 as
                    // Base64 without line breaks. For example, user ID "1" gives "2_1", which
                    // encodes to "Ml8x".
                    val encoded = Base64.encode(("2_" + User.getUid()).toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                    val account = String(encoded, Charsets.UTF_8)

                    val flowBuilder = BillingFlowParams.newBuilder()
                    flowBuilder.setProductDetailsParamsList(ArrayList(productList))
                    // The same string is passed as both the account ID and the profile ID, and
                    // Play attaches both IDs to the resulting purchase.
                    flowBuilder.setObfuscatedAccountId(account)
                    flowBuilder.setObfuscatedProfileId(account)
                    val flowParams = flowBuilder.build()

                    FrameLayout(context1).apply {
                        val params = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            resources1.dp(50f)
                        )
                        id = R.id.fl1
                        layoutParams = params
                    }

                    // The chosen ProductDetails is stored in User before the flow launches.
                    User.setPurchasingProduct(productDetails)
                    val client = billingClient
                    if (client != null) {
                        // launchBillingFlow opens the Play purchase screen from the activity and
                        // returns a BillingResult right away. The purchase outcome itself arrives
                        // later through purchaseListener.
                        result = client.launchBillingFlow(activity, flowParams)
                    }
                    // If there is no client or the launch result is not OK (code 0), progress is
                    // hidden. On OK, the bar stays visible while the Play screen is open.
                    if (result == null || result.responseCode != 0) {
                        hideProgress()
                    }
                }
            } else {
                ImageView(application).apply {
                    val params = FrameLayout.LayoutParams(resources.dp(32f), resources.dp(32f))
                    id = R.id.iv1
                    params.gravity = Gravity.CENTER_VERTICAL
                    params.leftMargin = resources.dp(11f)
                    setImageResource(R.drawable.ic7)
                    layoutParams = params
                }

                // pay with web
                val request = ItemSummary()
                request.goodsId = bean.goodsId
                request.productId = bean.productId
                request.channelCode = bean.channelCode
                request.channelParam = bean.channelParam
                request.countryCode = User.getCountryCode()

                // The call is stored so that onDestroyView can cancel it. A null call is skipped.
                // Inside the lambda, this is the fragment, so WebUrlCallback receives the
                // fragment.
                val call = ApiClient.service.createPayOrder(request)
                purchaseCall = call
                call?.enqueue(WebUrlCallback(this))
            }
        }

        (binding.list as RecyclerView).adapter = adapter
        // Notifies the adapter after it is installed, so the list redraws with the new beans.
        adapter.notifyDataSetChanged()

        // The subtitle shows the name of the country whose code equals the goods' countryCode. If
        // none matches, or the list is null, the previous text stays.
        val countryList = goods.countryConfig.countryList
        if (countryList != null) {
            for (country in countryList) {
                if (country.code.equals(goods.countryCode)) {
                    binding.goodsSubtitle.text = country.name.toString()
                }
            }
        }

        TextView(application).apply {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            setText(R.string.string16)
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            typeface = Typeface.DEFAULT_BOLD
            layoutParams = params
        }

        // This list starts empty. The same instance is shared with countryAdapter and with the
        // subtitle click listener below, which receives it along with goods and the adapter.
        val countries = ArrayList<CountryInfo>()
        val countryInflater = layoutInflater
        // Picking a country reloads goods for that code and hides the picker. The row highlight
        // follows User's country code, not this selection.
        val countryAdapter = CountryAdapter(countryInflater, countries) { index ->
            loadGoodsForCountry(this, countries[index].code)
            (binding.footer as RecyclerView).visibility = View.GONE
        }

        FrameLayout(application).apply {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            id = R.id.fl1
            params.addRule(RelativeLayout.BELOW, R.id.fl)
            params.topMargin = resources.dp(12f)
            setBackgroundColor(Color.parseColor("#373467"))
            layoutParams = params
        }

        (binding.footer as RecyclerView).layoutManager = FlexboxLayoutManager(requireContext())
        (binding.footer as RecyclerView).adapter = countryAdapter

        TextView(application).apply {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.leftMargin = resources.dp(12f)
            setText(R.string.string19)
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            layoutParams = params
        }

        // Tapping the country subtitle is handled by TaggedClickListener, which is given the
        // goods, the shared country list, its adapter and tag 3.
        binding.goodsSubtitle.setOnClickListener(TaggedClickListener(this, goods, countries, countryAdapter, 3))
    }

    // Opens the billing connection. On a successful setup it queries purchase history and, for any
    // collected SKUs, product details. On a disconnect it retries after five seconds. If
    // billingClient is null, for example after onDestroyView, nothing happens.
    fun startConnection() {
        val context = CustomApp.getInstance()
        val resources = context.resources
        FrameLayout(context).apply {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                resources.dp(56f)
            )
            id = R.id.fl1
            layoutParams = params
        }

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only response code 0 (OK) proceeds. Other setup results are not retried here,
                // because only a disconnect schedules a reconnect.
                if (billingResult.responseCode == 0) {
                    // Purchase history is queried only when the client also reports that it is
                    // ready.
                    if (billingClient?.isReady == true) {
                        val application = CustomApp.getInstance()
                        val appResources = application.resources
                        TextView(application).apply {
                            val params = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                            )
                            id = R.id.tv1
                            params.addRule(RelativeLayout.BELOW, R.id.iv2)
                            params.leftMargin = appResources.dp(12f)
                            params.topMargin = appResources.dp(40f)
                            setText(R.string.string23)
                            setTextColor(Color.parseColor("#FFFFFF"))
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                            layoutParams = params
                        }

                        val queryBuilder = QueryPurchaseHistoryParams.newBuilder()
                        // Asks only for one-time in-app products. The results go to
                        // PurchaseQueryListener, which is given this fragment.
                        queryBuilder.setProductType("inapp")
                        val queryParams = queryBuilder.build()

                        EditText(application).apply {
                            val params = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                            )
                            id = R.id.et1
                            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv1)
                            params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                            params.rightMargin = appResources.dp(12f)
                            setBackgroundResource(0)
                            setTextColor(Color.parseColor("#FFFFFF"))
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                            layoutParams = params
                        }

                        billingClient?.queryPurchaseHistoryAsync(
                            queryParams,
                            PurchaseQueryListener(application, appResources, this@WalletDialogFragment)
                        )
                    }

                    // This check is outside the isReady test, so the details query depends only on
                    // a successful setup and a non-empty skuList.
                    val list = skuList
                    if (list.isNotEmpty()) {
                        val skuContext = CustomApp.getInstance()
                        val skuResources = skuContext.resources
                        ImageView(skuContext).apply {
                            val params = FrameLayout.LayoutParams(skuResources.dp(32f), skuResources.dp(32f))
                            id = R.id.iv1
                            params.gravity = Gravity.CENTER_VERTICAL
                            params.leftMargin = skuResources.dp(11f)
                            setImageResource(R.drawable.ic7)
                            layoutParams = params
                        }

                        // Builds one in-app Product per SKU, and all of them go into a single
                        // query. For example, skuList ["a", "b"] gives two Product entries.
                        val products = ArrayList<QueryProductDetailsParams.Product>()
                        for (sku in list) {
                            val productBuilder = QueryProductDetailsParams.Product.newBuilder()
                            productBuilder.setProductId(sku)
                            productBuilder.setProductType("inapp")
                            products.add(productBuilder.build())
                        }

                        TextView(skuContext).apply {
                            val params = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                            params.gravity = Gravity.CENTER
                            setText(R.string.string22)
                            setTextColor(Color.parseColor("#FFFFFF"))
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                            typeface = Typeface.DEFAULT_BOLD
                            layoutParams = params
                        }

                        val detailsBuilder = QueryProductDetailsParams.newBuilder()
                        detailsBuilder.setProductList(products)
                        val detailsParams = detailsBuilder.build()
                        // The product details go to TaggedCallback with tag 6 and this fragment.
                        billingClient?.queryProductDetailsAsync(
                            detailsParams,
                            TaggedCallback(skuContext, 6, skuResources, this@WalletDialogFragment)
                        )
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                // Retry the billing connection after a short delay
                reconnectJob = MainScope().launch {
                    delay(5000)
                    // Reconnects through the same method, so repeated disconnects keep retrying
                    // every five seconds until the job is cancelled or the client is null.
                    startConnection()
                }
            }
        })
    }

    // Lets the superclass finish the dismissal first, then informs dismissListener if one is set.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        val context = CustomApp.getInstance()
        val resources = context.resources
        LinearLayout(context).apply {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            id = R.id.ll2
            params.addRule(RelativeLayout.BELOW, R.id.tv1)
            params.leftMargin = resources.dp(8f)
            params.topMargin = resources.dp(9f)
            params.addRule(RelativeLayout.END_OF, R.id.ll1)
            setBackgroundResource(R.drawable.bg_24)
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
            layoutParams = params
        }

        dismissListener?.onDismiss()
    }

    // Shows GoodsBean rows from a list held by reference. Each row's click listener gets this
    // adapter and the bound position, which gives access to onItemClick.
    class GoodsAdapter(
        val inflater: LayoutInflater,
        val items: List<GoodsBean>,
        val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<GoodsViewHolder>() {

        override fun getItemCount(): Int {
            val context = CustomApp.getInstance()
            context.resources
            FrameLayout(context).apply {
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                id = R.id.fl3
                params.addRule(RelativeLayout.BELOW, R.id.fl2)
                setBackgroundColor(Color.parseColor("#373467"))
                layoutParams = params
            }

            // Level-order traversal over an empty queue; has no effect
            try {
                val levels = ArrayList<List<Int>>()
                val queue = LinkedList<TreeNode>()
                while (!queue.isEmpty()) {
                    val level = ArrayList<Int>()
                    var size = queue.size
                    while (size-- > 0) {
                        val node: TreeNode = queue.poll()
                        level.add(node.value)
                    }
                    levels.add(level)
                }
            } catch (e: Exception) {
            }
            // The row count is the size of the bean list handed in by showGoods.
            return items.size
        }

        override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
            val bean = items[position]
            val context = CustomApp.getInstance()
            val resources = context.resources
            ImageView(context).apply {
                val params = FrameLayout.LayoutParams(resources.dp(18f), resources.dp(18f))
                params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                params.rightMargin = resources.dp(12f)
                setImageResource(R.drawable.ic8)
                layoutParams = params
            }

            val itemBinding = holder.binding
            val icon = itemBinding.contentIv
            val url = bean.icon
            // The icon is set only for a non-empty URL; otherwise it is cleared.
            if (!TextUtils.isEmpty(url)) {
                icon.setImageURI(url)
            } else {
                icon.setImageURI(null as String?)
            }
            itemBinding.contentName.text = bean.name
            // Price text is the currency followed directly by the price, for example "$" and
            // "4.99" giving "$4.99".
            itemBinding.contentPrice.text = bean.currency + bean.price

            val bonusContainer = itemBinding.contentBonusContainer
            // The bonus is shown only for a positive reward, for example 500 showing as "+500".
            // Both branches set visibility so that recycled rows do not keep an old state.
            if (bean.rewardGold > 0) {
                bonusContainer.visibility = View.VISIBLE
                itemBinding.contentBonus.text = "+" + bean.rewardGold
            } else {
                bonusContainer.visibility = View.GONE
            }

            val context1 = CustomApp.getInstance()
            val resources1 = context1.resources
            TextView(context1).apply {
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.leftMargin = resources1.dp(12f)
                setText(R.string.string35)
                setTextColor(Color.parseColor("#FFFFFF"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                layoutParams = params
            }

            // The position is captured at bind time and passed to PositionClickListener with tag
            // 6.
            holder.itemView.setOnClickListener(PositionClickListener(this, position, 6))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
            // Adds two single-digit lists; ends when the missing next node throws
            try {
                var result = ListNode(0)
                var first: ListNode? = ListNode(0)
                var second: ListNode? = ListNode(1)
                var carry = 0
                while (first != null || second != null) {
                    carry /= 10
                    if (first != null) {
                        carry += first.value
                        first = first.next!!
                    }
                    if (second != null) {
                        carry += second.value
                        second = second.next!!
                    }
                    val node = ListNode(carry % 10)
                    result.next = node
                    result = node
                }
                if (carry / 10 == 1) {
                    result.next = ListNode(1)
                }
            } catch (e: Exception) {
            }

            // Inflates item10 against the parent for correct layout params but does not attach it,
            // because the RecyclerView adds the view itself.
            val view = inflater.inflate(R.layout.item10, parent, false)
            // missingId follows the lookup order, so the exception names the first absent view.
            // iv2 is checked for presence but not kept in the binding.
            var missingId = R.id.content_fl
            val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.content_fl)
            if (contentLayout != null) {
                missingId = R.id.iv2
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv2) != null) {
                    missingId = R.id.iv3
                    val image = ViewBindings.findChildViewById<SimpleDraweeView>(view, R.id.iv3)
                    if (image != null) {
                        missingId = R.id.tv1
                        val nameView = ViewBindings.findChildViewById<TextView>(view, R.id.tv1)
                        if (nameView != null) {
                            missingId = R.id.tv2
                            val bonusView = ViewBindings.findChildViewById<TextView>(view, R.id.tv2)
                            if (bonusView != null) {
                                missingId = R.id.tv3
                                val priceView = ViewBindings.findChildViewById<TextView>(view, R.id.tv3)
                                if (priceView != null) {
                                    // The row root must be a RelativeLayout, or this cast throws.
                                    val root = view as RelativeLayout
                                    val itemBinding = GoodsItemBinding(
                                        root, contentLayout, image, nameView, bonusView, priceView
                                    )
                                    return GoodsViewHolder(itemBinding)
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    // Shows countries as tappable chips, and each row's click listener gets this adapter and the
    // bound position.
    class CountryAdapter(
        val inflater: LayoutInflater,
        val countries: List<CountryInfo>,
        val onCountryClick: (Int) -> Unit
    ) : RecyclerView.Adapter<CountryViewHolder>() {

        override fun getItemCount(): Int {
            // Level-order traversal over an empty queue; has no effect
            try {
                val levels = ArrayList<List<Int>>()
                val queue = LinkedList<TreeNode>()
                while (!queue.isEmpty()) {
                    val level = ArrayList<Int>()
                    var size = queue.size
                    while (size-- > 0) {
                        val node: TreeNode = queue.poll()
                        level.add(node.value)
                    }
                    levels.add(level)
                }
            } catch (e: Exception) {
            }
            // The row count is the size of the country list passed in, which showGoods starts
            // empty.
            return countries.size
        }

        override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
            val bean = countries[position]
            val itemBinding = holder.binding
            (itemBinding.countryName as TextView).text = bean.name
            val icon = itemBinding.countryIcon as SimpleDraweeView
            val url: String = bean.icon
            // The icon is set only for a non-empty URL; otherwise it is cleared.
            if (!TextUtils.isEmpty(url)) {
                icon.setImageURI(url)
            } else {
                icon.setImageURI(null as String?)
            }

            val context = CustomApp.getInstance()
            val resources = context.resources
            ImageView(context).apply {
                val params = FrameLayout.LayoutParams(resources.dp(18f), resources.dp(18f))
                params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                params.rightMargin = resources.dp(12f)
                setImageResource(R.drawable.ic8)
                layoutParams = params
            }

            // The row matching User's current country code gets the bg_33 background. Every other
            // row is set to transparent (color 0), which also clears a highlight left on a
            // recycled view.
            val selected = User.getCountryCode().equals(bean.code)
            val itemView = holder.itemView
            if (selected) {
                itemView.setBackgroundResource(R.drawable.bg_33)
            } else {
                itemView.setBackgroundColor(0)
            }
            // The bound position goes to IndexClickListener with tag 5.
            itemView.setOnClickListener(IndexClickListener(this, position, 5))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
            // Adds two single-digit lists; ends when the missing next node throws
            try {
                var result = ListNode(0)
                var first: ListNode? = ListNode(0)
                var second: ListNode? = ListNode(1)
                var carry = 0
                while (first != null || second != null) {
                    carry /= 10
                    if (first != null) {
                        carry += first.value
                        first = first.next!!
                    }
                    if (second != null) {
                        carry += second.value
                        second = second.next!!
                    }
                    val node = ListNode(carry % 10)
                    result.next = node
                    result = node
                }
                if (carry / 10 == 1) {
                    result.next = ListNode(1)
                }
            } catch (e: Exception) {
            }

            // Inflates item11 unattached and requires iv1 and tv1, naming the first one that is
            // missing in the exception.
            val view = inflater.inflate(R.layout.item11, parent, false)
            var missingId = R.id.iv1
            val iconView = ViewBindings.findChildViewById<SimpleDraweeView>(view, R.id.iv1)
            if (iconView != null) {
                missingId = R.id.tv1
                val nameView = ViewBindings.findChildViewById<TextView>(view, R.id.tv1)
                if (nameView != null) {
                    // The row root must be a RelativeLayout for this cast to succeed.
                    val root = view as RelativeLayout
                    val itemBinding = SplitItemBinding(root, iconView, nameView, 1)
                    return CountryViewHolder(itemBinding)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    // Keeps the country row binding, so binding a row needs no view lookups.
    class CountryViewHolder(val binding: SplitItemBinding) : RecyclerView.ViewHolder(binding.root)

    // Keeps the goods row binding, so binding a row needs no view lookups.
    class GoodsViewHolder(val binding: GoodsItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        @JvmStatic
        fun loadGoodsForCountry(fragment: WalletDialogFragment, countryCode: String) {
            // The type list sent is [0, 3, 7], in that order.
            val types = ArrayList<Int>()
            types.add(0)
            types.add(3)
            types.add(7)

            val request = TagList()
            request.countryCode = countryCode

            val context = CustomApp.getInstance()
            val resources = context.resources
            TextView(context).apply {
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    resources.dp(58f)
                )
                id = R.id.tv1
                params.addRule(RelativeLayout.BELOW, R.id.fl3)
                params.topMargin = resources.dp(12f)
                setBackgroundColor(Color.parseColor("#373467"))
                gravity = Gravity.CENTER
                setText(R.string.string21)
                setTextColor(Color.parseColor("#DC21B8"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                layoutParams = params
            }

            request.flag = 0
            request.mode = 0

            TextView(context).apply {
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    resources.dp(58f)
                )
                id = R.id.tv2
                params.addRule(RelativeLayout.BELOW, R.id.tv1)
                params.topMargin = resources.dp(12f)
                setBackgroundColor(Color.parseColor("#373467"))
                gravity = Gravity.CENTER
                setText(R.string.string20)
                setTextColor(Color.parseColor("#DC21B8"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                layoutParams = params
            }

            request.types = types

            val call = ApiClient.service.getGoodsList(request)
            // Stored before enqueueing, so a destroy that happens while the request is in flight
            // can still cancel it.
            fragment.orderCall = call
            call?.enqueue(GoodsListCallback(fragment))
        }
    }
}
