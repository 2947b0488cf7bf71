/*
 * Handles two unrelated callbacks with the three constructor values, and what each value means
 * depends on which callback runs. As a billing product-details listener, the values are cast to an
 * Application, Resources and the fragment. On a successful response, the code replaces
 * CallOverlayManager's purchase records and caches each product's one-time price. It then asks the
 * fragment to show prices on the UI thread and starts an async query for owned in-app purchases.
 * As a ListenerSet event, the same three values are cast to analytics load types and passed to
 * each listener's onLoadCompleted.
 */
package app.callback

import android.app.Application
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM
import android.widget.RelativeLayout.ALIGN_PARENT_END
import android.widget.RelativeLayout.ALIGN_TOP
import android.widget.RelativeLayout.END_OF


import com.live.chat.R
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager
import com.live.chat.fragment.PurchaseUpdateListener3
import com.live.chat.fragment.DialogContentFragment as WFirstFragment
import com.google.android.exoplayer2.analytics.AnalyticsListener as MediaEventListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.util.ListenerSet

/**
 * Each entry point casts all three fields without checking, so the constructor arguments must
 * match the one callback this instance is registered for; otherwise the call throws
 * ClassCastException.
 */
class PurchaseCallback(context: Any, value: Any, detail: Any) :
    ListenerSet.Event<Any>, ProductDetailsResponseListener {
    /**
     * These fields are typed Any so that one class can carry arguments for either callback; their
     * real type is fixed only by the cast in the method that reads them.
     */
    private val context: Any
    private val value: Any
    private val detail: Any

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        subscriptionList: MutableList<ProductDetails>
    ) {
        // A code of 0 is the billing library's OK response; on any other code, the shared records
        // and cached prices stay as they were.
        val responseCode = billingResult.responseCode
        // These casts run before the response code is checked, so a wrong argument type throws
        // even when the response is a failure.
        val app = context as Application
        val res = value as Resources
        val activity = detail as WFirstFragment
        if (responseCode == 0) {
            // Clearing before addAll replaces the shared list rather than appending to it; an
            // empty response leaves it empty.
            CallOverlayManager.purchaseRecords.clear()
            CallOverlayManager.purchaseRecords.addAll(subscriptionList)
            for (purchase in CallOverlayManager.purchaseRecords) {
                val roomId = CallOverlayManager.cachedRoomId
                val productID = purchase.productId
                // Products with no one-time offer, such as subscriptions, give null here and are
                // cached with an empty price string.
                val subsOfferDetailsList = purchase.oneTimePurchaseOfferDetails
                val subsOfferDetails = subsOfferDetailsList?.formattedPrice ?: ""
                CallOverlayManager.cachePrice(productID, subsOfferDetails)
            }
            val ivVideo9 = ImageView(app)
            // Each dp value becomes pixels through the display density and is truncated by toInt;
            // for example, 53dp at density 2.625 gives 139.125, stored as 139.
            val iv9Params = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    53f, res.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    53f, res.displayMetrics
                ).toInt()
            )
            ivVideo9.id = R.id.iv9
            // -1 is RelativeLayout.TRUE, which turns on the parent-bottom alignment rule.
            iv9Params.addRule(ALIGN_PARENT_BOTTOM, -1)
            iv9Params.leftMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f, res.displayMetrics
            ).toInt()
            iv9Params.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f, res.displayMetrics
            )
                .toInt()
            ivVideo9.setBackgroundResource(R.drawable.bg_51)
            ivVideo9.setImageResource(R.drawable.ic46)
            ivVideo9.setLayoutParams(iv9Params)
            // The billing callback may arrive off the main thread, so showPrice is posted to the
            // UI thread. If the fragment is detached, requireActivity throws, the exception is
            // swallowed, and the price refresh is skipped while the purchase query below still
            // runs.
            try {
                val refreshListRunnable =
                    Runnable { activity.showPrice() }
                activity.requireActivity().runOnUiThread(refreshListRunnable)
            } catch (ignored: Exception) {
            }
            val app1 = CustomApp.getInstance()
            val res1 = app1.resources
            val layoutCoin = LinearLayout(app1)
            val params = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            layoutCoin.gravity = Gravity.CENTER_VERTICAL
            layoutCoin.orientation = LinearLayout.HORIZONTAL
            layoutCoin.layoutParams = params
            val queryPurchaseHistoryParamsBuilder = QueryPurchasesParams.newBuilder()
            queryPurchaseHistoryParamsBuilder.setProductType("inapp")
            val queryPurchaseParams = queryPurchaseHistoryParamsBuilder.build()
            // When the fragment has no billing client, no purchase query is made and only the
            // cached prices remain updated.
            val client = activity.billingClient
            client?.queryPurchasesAsync(
                queryPurchaseParams,
                PurchaseUpdateListener3(app1, res1, activity)
            )
        }
        // This block runs whatever the response code is.
        val layout3 = LinearLayout(app)
        val params2 = RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                53f, res.displayMetrics
            ).toInt()
        )
        layout3.id = R.id.ll3
        // The layout is positioned relative to R.id.iv9, so it depends on a sibling with that id
        // being present in the same RelativeLayout.
        params2.addRule(ALIGN_TOP, R.id.iv9)
        params2.addRule(ALIGN_PARENT_END, -1)
        params2.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            15f, res.displayMetrics
        ).toInt()
        params2.rightMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f, res.displayMetrics
        ).toInt()
        params2.addRule(END_OF, R.id.iv9)
        layout3.setBackgroundResource(R.drawable.bg_52)
        layout3.gravity = Gravity.CENTER
        layout3.orientation = LinearLayout.VERTICAL
        layout3.layoutParams = params2
    }

    init {
        this.context = context
        this.value = value
        this.detail = detail
    }

    /**
     * ListenerSet calls this once for each registered listener, and each call passes along the
     * same stored event time, load info and media data.
     */
    override fun invoke(p: Any) {
        val eventTime = context as MediaEventListener.EventTime
        val loadEventInfo = value as LoadEventInfo
        val mediaLoadData = detail as MediaLoadData
        val listener = p as MediaEventListener
        listener.onLoadCompleted(
            eventTime,
            loadEventInfo,
            mediaLoadData
        )
    }
}
