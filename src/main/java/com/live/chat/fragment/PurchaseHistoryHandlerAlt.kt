/*
 * Same conversion as the VIP handler, but it reports to a WalletFragment. Each purchase-history
 * record becomes an Event in a Schedule, and the list is uploaded through ApiClient when it holds
 * at least one record. The billing response code is not checked; a null or empty list ends the
 * callback without a request. The pending call is kept in the fragment's goldCallJob, and
 * TextToastCallback receives its response.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.live.chat.R
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import app.records.Event
import app.records.Schedule

class PurchaseHistoryHandlerAlt(
    val application: Application,
    val resources: Resources,
    val fragment: WalletFragment
) : PurchaseHistoryResponseListener {
    /**
     * Called by the billing client once the history query completes. A null list and an empty list
     * both skip the upload.
     */
    override fun onPurchaseHistoryResponse(
        billingResult: BillingResult,
        purchaseHistoryRecords: List<PurchaseHistoryRecord>?
    ) {
        if (!purchaseHistoryRecords.isNullOrEmpty()) {
            val wrapper = Schedule()
            val list = ArrayList<Event>()
            // Field mapping for each record: textA takes just the first product ID, textB the
            // purchase token, stampC the purchase time in milliseconds, numberJ the quantity and
            // textK the developer payload.
            purchaseHistoryRecords.forEach { record ->
                val item = Event()
                item.textA = record.products.first()
                item.textB = record.purchaseToken
                item.stampC =
                    record.purchaseTime
                item.numberJ = record.quantity
                item.textK =
                    record.developerPayload
                list.add(item)
            }
            wrapper.items = list

            val fl1 = FrameLayout(application)
            var lp1 = RelativeLayout.LayoutParams(
                MATCH_PARENT, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50f,
                    resources.displayMetrics
                ).toInt()
            )
            fl1.id = R.id.fl1
            fl1.layoutParams = lp1
            val app = CustomApp.getInstance()
            val appResources = app.resources

            val iv1 = ImageView(app)
            var lp2 = FrameLayout.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    32f,
                    appResources.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    32f,
                    appResources.displayMetrics
                ).toInt()
            )
            iv1.id = R.id.iv1
            lp2.gravity = Gravity.CENTER_VERTICAL
            lp2.leftMargin =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    11f,
                    appResources.displayMetrics
                ).toInt()
            iv1.setImageResource(R.drawable.ic7)
            iv1.layoutParams = lp2

            // One request carries every record. Assigning goldCallJob replaces any earlier call
            // reference, and enqueue returns at once, so this callback finishes before the upload
            // does.
            fragment.goldCallJob = ApiClient.service.uploadPurchaseHistory(wrapper)
            fragment.goldCallJob?.enqueue(TextToastCallback(app))
        }
    }

}
