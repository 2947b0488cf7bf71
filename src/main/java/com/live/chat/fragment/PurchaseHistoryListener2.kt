/*
 * Handles a Play Billing purchase-history result by turning every record into an Event and
 * submitting them all as one Schedule through ApiClient. A null or empty history sends nothing.
 * The call is kept on the WalletDialogFragment as reportCall, and its result goes to
 * TagListCallback, imported as ResponseBannerCallback. A TextView and a hidden ProgressBar are
 * also built with RelativeLayout rules, and the bar is placed above the text by id.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import app.records.Event
import app.records.Schedule
import java.util.ArrayList
import com.live.chat.fragment.TagListCallback as ResponseBannerCallback

class PurchaseHistoryListener2(
    private val context: Application,
    private val resources: Resources,
    private val fragment: WalletDialogFragment
) : PurchaseHistoryResponseListener {

    override fun onPurchaseHistoryResponse(billingResult: BillingResult, list: List<PurchaseHistoryRecord>?) {
        // Only the list decides whether a request is made, so billingResult is not consulted here.
        if (!list.isNullOrEmpty()) {
            val purchase = Schedule()
            // The list starts empty and gains one Event per record, in the order the records
            // arrive.
            purchase.items = ArrayList()

            val onAction = TextView(context).apply {
                // Width -1 is MATCH_PARENT, and the height is 50 dp in pixels.
                layoutParams = RelativeLayout.LayoutParams(
                    -1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, this@PurchaseHistoryListener2.resources.displayMetrics).toInt()
                ).apply {
                    // Gives the TextView the id R.id.tv2, which the progress bar's ABOVE rule
                    // refers to.
                    id = R.id.tv2
                    addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                    leftMargin =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, this@PurchaseHistoryListener2.resources.displayMetrics).toInt()
                    rightMargin =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, this@PurchaseHistoryListener2.resources.displayMetrics).toInt()
                    bottomMargin =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, this@PurchaseHistoryListener2.resources.displayMetrics).toInt()
                }
                setBackgroundResource(R.drawable.bg_20)
                gravity = Gravity.CENTER
                setText(R.string.string24)
                setTextColor(Color.parseColor("#FFFFFF"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }

            for (purchaseHistoryRecord in list) {
                val item = Event().apply {
                    // first() throws if a record lists no products. Only the first product of a
                    // multi-product record is sent.
                    textA = purchaseHistoryRecord.products.first()
                    textB = purchaseHistoryRecord.purchaseToken

                    // purchaseTime is in milliseconds since the epoch, as the Billing library
                    // reports it.
                    stampC = purchaseHistoryRecord.purchaseTime
                    numberJ = purchaseHistoryRecord.quantity
                    textK = purchaseHistoryRecord.developerPayload
                }

                purchase.items.add(item)
            }

            // The bar and the callback use the application instance rather than the context and
            // resources passed to the constructor.
            val application = CustomApp.getInstance()
            val appResources = application.resources
            val bar = ProgressBar(application)
            val barParams = RelativeLayout.LayoutParams(-2, -2)
            bar.id = R.id.pb
            // ABOVE positions the bar over tv2 only when both views share one RelativeLayout. The
            // bar is centred horizontally with a 30 dp gap.
            barParams.addRule(RelativeLayout.ABOVE, R.id.tv2)
            barParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            barParams.bottomMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, appResources.displayMetrics).toInt()
            bar.visibility = View.GONE
            bar.layoutParams = barParams
            val call = ApiClient.service.submitSchedule(purchase)
            // The call is stored before it is enqueued, so the fragment holds it while the request
            // is in flight.
            fragment.reportCall = call
            // No request is sent when submitSchedule returns null.
            call?.enqueue(ResponseBannerCallback(application, appResources))
        }
    }
}
