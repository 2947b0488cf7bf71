/*
 * Receives a Play Billing purchase history result and builds one Event per record. Each Event
 * holds the first product id, the purchase token, the purchase time, the quantity and the
 * developer payload. A null or empty list does nothing, and billingResult is not inspected.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.records.Event
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener

class PurchaseHistoryListener(
    private val application: Application,
    private val resources: Resources
) : PurchaseHistoryResponseListener {

    override fun onPurchaseHistoryResponse(
        billingResult: BillingResult, list: MutableList<PurchaseHistoryRecord>?
    ) {
        if (!list.isNullOrEmpty()) {
            val eventsWithDeveloperPayload = ArrayList<Event>()
            list.forEach { record0 ->
                val bean = Event().apply {
                    // first() throws NoSuchElementException if a record lists no products.
                    textA = record0.products.first()
                    textB = record0.purchaseToken
                    stampC = record0.purchaseTime
                    numberJ = record0.quantity
                    textK = record0.developerPayload
                }
                eventsWithDeveloperPayload.add(bean)
            }

            FrameLayout(application).apply {
                // Converts 50 dp to pixels with the device density and truncates the result. At
                // density 2.0 this gives 100 px, and at 1.5 it gives 75 px.
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        50f,
                        resources.displayMetrics
                    ).toInt()
                )
            }

        }
    }
}
