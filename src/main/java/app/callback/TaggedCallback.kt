/*
 * Groups three callbacks in one class, which shares an int tag and three untyped arguments whose
 * meaning changes with the entry point. For product-details responses, the tag chooses between a
 * VIP path and a wallet path. Both paths cache formatted prices in CallOverlayManager before
 * refreshing the fragment or querying purchases, and both share its record lists. As a ListenerSet
 * event, the arguments are forwarded to each analytics listener's onLoadStarted. As a
 * swipe-refresh listener, the owner is treated as a PagedListFragment, which is reset to page 1
 * and reloaded unless it is already loading.
 */
package app.callback

import android.app.Application
import android.content.ContentValues
import android.content.res.Resources
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM
import android.widget.RelativeLayout.ALIGN_PARENT_END
import android.widget.RelativeLayout.ALIGN_TOP
import android.widget.RelativeLayout.BELOW
import android.widget.RelativeLayout.END_OF

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.live.chat.R
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager
import com.live.chat.fragment.BillingPurchasesListener
import com.live.chat.fragment.PagedListFragment
import com.live.chat.fragment.PurchaseUpdateListener
import com.live.chat.fragment.RefreshListRunnable
import com.live.chat.fragment.VIPFragment
import com.live.chat.fragment.WalletDialogFragment
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet

import java.util.Arrays
import java.util.Collections
import java.util.HashMap

import kotlin.math.ceil
import kotlin.math.min

// The tag selects which of the callback bodies below runs.
class TaggedCallback(owner: Any, tag: Int, arg1: Any, arg2: Any) :
    ListenerSet.Event<Any>, SwipeRefreshLayout.OnRefreshListener,

    ProductDetailsResponseListener {
    /**
     * Only onProductDetailsResponse reads the tag; invoke and onRefresh ignore it and cast owner,
     * arg1 and arg2 into their own roles.
     */
    private val tag: Int
    /**
     * Depending on the entry point, owner is the Application, the analytics EventTime, or the
     * PagedListFragment.
     */
    private val owner: Any
    private val arg1: Any
    private val arg2: Any

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        subscriptionList: MutableList<ProductDetails>
    ) {
        // Tag 5 handles a VIPFragment response. Every other tag handles a WalletDialogFragment
        // response.
        when (tag) {
            5 -> {
                // These casts run before the response code is checked, so arguments built for
                // another path throw ClassCastException even on a failed response.
                val application = owner as Application
                val resources = arg1 as Resources
                val myFragment = arg2 as VIPFragment

                if (billingResult.responseCode == 0) {
                    // Each product clears its target list before adding itself. With [inappA,
                    // subsB, inappC], subscriptionRecords ends as [inappC] and pendingRecords as
                    // [subsB]. An empty response clears neither list.
                    for (subscriptionDetails1 in subscriptionList) {
                        val isInApp = subscriptionDetails1.productType == "inapp"
                        val productID = subscriptionDetails1.productId
                        if (isInApp) {
                            CallOverlayManager.subscriptionRecords.clear()
                            CallOverlayManager.subscriptionRecords.add(subscriptionDetails1)
                            val subsOfferDetailsList = subscriptionDetails1.oneTimePurchaseOfferDetails
                            val subsOfferDetails = subsOfferDetailsList?.formattedPrice ?: ""
                            CallOverlayManager.cachePrice(productID, subsOfferDetails)
                        } else {
                            CallOverlayManager.pendingRecords.clear()
                            CallOverlayManager.pendingRecords.add(subscriptionDetails1)
                            try {
                                val subsOfferDetailsList = subscriptionDetails1.subscriptionOfferDetails
                                // A subscription's price is taken from the first pricing phase of
                                // its first offer; a missing offer or phase list yields an empty
                                // string.
                                val subsOfferDetails =
                                    subsOfferDetailsList?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
                                        ?: ""
                                // If any exception is raised while reading the offer, it is
                                // swallowed and no price is cached for that product.
                                CallOverlayManager.cachePrice(productID, subsOfferDetails)
                            } catch (e: Exception) {
                            }
                        }
                    }
                    // The dp-to-pixel sizes truncate; for example, 53dp at density 3.0 gives 159px
                    // and 12dp gives 36px.
                    val ivVideo9 = ImageView(application)
                    val iv9Params = RelativeLayout.LayoutParams(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            53f, resources.displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            53f, resources.displayMetrics
                        ).toInt()
                    )
                    ivVideo9.id = R.id.iv9
                    iv9Params.addRule(ALIGN_PARENT_BOTTOM, -1)
                    iv9Params.leftMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12f, resources.displayMetrics
                    ).toInt()
                    iv9Params.bottomMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        48f, resources.displayMetrics
                    )
                        .toInt()
                    ivVideo9.setBackgroundResource(R.drawable.bg_51)
                    ivVideo9.setImageResource(R.drawable.ic46)
                    ivVideo9.setLayoutParams(iv9Params)

                    // This call is not inside a try, so if the fragment is detached,
                    // requireActivity throws out of the callback and the purchase query below
                    // never starts.
                    val refreshListRunnable = RefreshListRunnable(myFragment, 0)
                    myFragment.requireActivity().runOnUiThread(refreshListRunnable)

                    val app = CustomApp.getInstance()
                    val res = app.resources
                    val layoutCoin = LinearLayout(app)
                    val params = LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    layoutCoin.gravity = Gravity.CENTER_VERTICAL
                    layoutCoin.orientation = LinearLayout.HORIZONTAL
                    layoutCoin.layoutParams = params
                    val queryPurchaseHistoryParamsBuilder = QueryPurchasesParams.newBuilder()
                    queryPurchaseHistoryParamsBuilder.setProductType("inapp")
                    val queryPurchaseParams2 = queryPurchaseHistoryParamsBuilder.build()
                    // A null billing client skips the query; otherwise, owned in-app purchases are
                    // delivered to BillingPurchasesListener.
                    val client = myFragment.billingClient
                    client?.queryPurchasesAsync(
                        queryPurchaseParams2,
                        BillingPurchasesListener(app, res, myFragment)
                    )
                }

                // This part runs for every response code, including failures.
                val layout3 = LinearLayout(application)
                val params2 = RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        53f, resources.displayMetrics
                    ).toInt()
                )
                layout3.id = R.id.ll3
                params2.addRule(ALIGN_TOP, R.id.iv9)
                params2.addRule(ALIGN_PARENT_END, -1)
                params2.leftMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15f, resources.displayMetrics
                ).toInt()
                params2.rightMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12f, resources.displayMetrics
                ).toInt()
                params2.addRule(END_OF, R.id.iv9)
                layout3.setBackgroundResource(R.drawable.bg_52)
                layout3.gravity = Gravity.CENTER
                layout3.orientation = LinearLayout.VERTICAL
                layout3.layoutParams = params2
            }

            else -> {
                val app1 = owner as Application
                val resources1 = arg1 as Resources
                val myFragment1 = arg2 as WalletDialogFragment
                // Unlike the tag 5 path, this path clears purchaseRecords once and then adds the
                // whole response, so every returned product is kept.
                if (billingResult.responseCode == 0) {
                    CallOverlayManager.purchaseRecords.clear()
                    val layout22 = LinearLayout(app1)
                    val params21 = RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    )
                    layout22.id = R.id.ll2
                    // The rule anchors below R.id.fl1, which must be a sibling in the same
                    // RelativeLayout for it to take effect.
                    params21.addRule(BELOW, R.id.fl1)
                    params21.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        115f, resources1.displayMetrics
                    ).toInt()
                    layout22.setBackgroundResource(R.drawable.bg_18)
                    layout22.orientation = LinearLayout.VERTICAL
                    layout22.layoutParams = params21
                    CallOverlayManager.purchaseRecords.addAll(subscriptionList)
                    // Every product is cached, including one without a one-time offer, which gets
                    // an empty price string.
                    for (subscriptionRecord in CallOverlayManager.purchaseRecords) {
                        val roomId = CallOverlayManager.cachedRoomId
                        val productID = subscriptionRecord.productId
                        val subsOfferDetailsList = subscriptionRecord.oneTimePurchaseOfferDetails
                        val subsOfferDetails = subsOfferDetailsList?.formattedPrice ?: ""
                        CallOverlayManager.cachePrice(productID, subsOfferDetails)
                    }
                    val queryPurchaseParams = QueryPurchasesParams.newBuilder()
                    queryPurchaseParams.setProductType("inapp")
                    val queryPurchaseParams3 = queryPurchaseParams.build()
                    val app2 = CustomApp.getInstance()
                    val res = app2.resources
                    val listView = RecyclerView(app2)
                    val params1 = LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    )
                    listView.id = R.id.list1
                    params1.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        17f, res.displayMetrics
                    ).toInt()
                    listView.layoutParams = params1
                    val client1 = myFragment1.billingClient
                    // No UI-thread refresh is posted here; any update after the query is left to
                    // PurchaseUpdateListener. A null client skips the query entirely.
                    client1?.queryPurchasesAsync(
                        queryPurchaseParams3,
                        PurchaseUpdateListener(myFragment1)
                    )
                    val ivPercent = ImageView(app2)
                    val params3 = RelativeLayout.LayoutParams(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            103f, res.displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            70f, res.displayMetrics
                        ).toInt()
                    )
                    ivPercent.id = R.id.iv2
                    params3.addRule(ALIGN_TOP, R.id.ll2)
                    params3.addRule(ALIGN_PARENT_END, -1)
                    // The -70dp top margin equals the 70dp height, so with ALIGN_TOP on ll2 the
                    // image sits fully above ll2's top edge. At density 2.0, that is -140px.
                    params3.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        -70f, res.displayMetrics
                    ).toInt()
                    // The 22dp right margin works together with ALIGN_PARENT_END, keeping the
                    // image inset from the parent's end edge.
                    params3.rightMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        22f, res.displayMetrics
                    ).toInt()
                    ivPercent.setImageResource(R.drawable.ic9)
                    ivPercent.layoutParams = params3
                }
            }

        }
    }

    init {
        this.owner = owner
        this.tag = tag
        this.arg1 = arg1
        this.arg2 = arg2
    }

    /**
     * ListenerSet calls this once per listener, and this method ignores the tag.
     */
    override fun invoke(p: Any) {
        val eventTime = owner as AnalyticsListener.EventTime
        val loadEventInfo = arg1 as LoadEventInfo
        val mediaLoadData = arg2 as MediaLoadData
        val listener = p as AnalyticsListener


        listener.onLoadStarted(
            eventTime,
            loadEventInfo,
            mediaLoadData
        )
    }

    /**
     * A refresh is ignored while the fragment reports a load in progress. Otherwise, the page is
     * reset to 1 before loadPage is called, so the list reloads from the first page.
     */
    override fun onRefresh() {
        val myFragment = owner as PagedListFragment
        val app = arg1 as Application
        val res = arg2 as Resources
        if (!myFragment.isLoading) {
            myFragment.page = 1
            val listVideo2 = RecyclerView(app)
            val params2 = RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, res.displayMetrics)
                    .toInt()
            )
            listVideo2.id = R.id.list2
            params2.addRule(BELOW, R.id.ll2)
            params2.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, res.displayMetrics)
                .toInt()
            listVideo2.setBackgroundResource(R.drawable.bg_31)
            // GONE keeps the view out of layout until something sets it visible.
            listVideo2.visibility = View.GONE
            listVideo2.layoutParams = params2
            myFragment.loadPage(myFragment.page)
        }
    }
}
