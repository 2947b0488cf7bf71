/*
 * Receives Play Billing's answer to a purchases query for DialogContentFragment. When the response
 * code is OK, it checks each returned purchase with PurchaseVerifier, using the purchase's
 * original JSON and signature. Only purchases that pass are handed to the fragment's
 * handlePurchase, in list order. Any other response code ignores the list.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import com.live.chat.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.live.chat.fragment.DialogContentFragment as WFirstFragment
import com.live.chat.base.PurchaseVerifier

class PurchaseUpdateListener3(
    private val app: Application,
    private val resources: Resources,
    private val owner: WFirstFragment
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        // Only BillingResponseCode.OK is processed; every other code returns without touching the
        // purchases.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val chipView = ImageView(app).apply {
                this.layoutParams = LinearLayout.LayoutParams(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        25f,
                        resources.displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        16f,
                        resources.displayMetrics
                    ).toInt()
                )
                setImageResource(R.drawable.ic48)
            }
            // A purchase that fails verification is skipped on its own, so the rest of the list is
            // still handled.
            for (purchase in purchases!!) {
                if (!PurchaseVerifier.verifyPurchase(
                        purchase.originalJson,
                        purchase.signature
                    )
                ) {
                    continue
                }
                owner.handlePurchase(purchase)
            }
        }
    }
}
