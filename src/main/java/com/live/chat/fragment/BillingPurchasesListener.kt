/*
 * Handles the Play Billing reply to a purchases query on behalf of the VIP fragment. Only an OK
 * response is acted on. Each returned purchase is checked by PurchaseVerifier against its original
 * JSON and signature, and only the ones that pass reach handlePurchase, in the list's order.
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
import com.live.chat.fragment.VIPFragment as VipFragment
import com.live.chat.base.PurchaseVerifier

class BillingPurchasesListener(
    private val application: Application,
    private val resources: Resources,
    private val purchaseManager: VipFragment
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val imgView = ImageView(application)
            // The 25 by 16 dp size is converted to pixels with the screen density, e.g. 50 by 32
            // pixels at density 2.0.
            val lp = LinearLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, resources.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
            )
            imgView.setImageResource(R.drawable.ic48)
            imgView.layoutParams = lp

            for (purchase in purchases) {
                val verified = PurchaseVerifier.verifyPurchase(
                    purchase.originalJson,
                    purchase.signature
                )
                // A failed check skips only that purchase, so later ones in the list are still
                // handled.
                if (!verified) continue
                purchaseManager.handlePurchase(purchase)
            }
        }
    }
}
