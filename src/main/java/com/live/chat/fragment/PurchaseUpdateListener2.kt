/*
 * Handles the result of a purchase query for WalletFragment. On an OK response, each returned
 * purchase goes to owner.submitPurchase. The exception is a PURCHASED one whose original JSON and
 * signature fail PurchaseVerifier.verifyPurchase, which is skipped. Purchases in any other state,
 * such as pending, are submitted without that check.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.widget.ImageView
import android.widget.LinearLayout

import com.live.chat.R
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.PurchasesResponseListener
import com.live.chat.base.PurchaseVerifier

class PurchaseUpdateListener2(
    val context: Application,
    val resources: Resources,
    val owner: WalletFragment
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        // Any non-OK response code submits nothing.
        if (result.responseCode != BillingResponseCode.OK) return

        val iconView = ImageView(context)
        val lpWrap = LinearLayout.LayoutParams(
            (25 * resources.displayMetrics.density).toInt(),
            (16 * resources.displayMetrics.density).toInt()
        )
        iconView.setImageResource(R.drawable.ic48)
        iconView.layoutParams = lpWrap

        if (purchases == null) return

        // An empty list submits nothing. The loop processes purchases in the order the billing
        // library returned them.
        for (purchase in purchases) {
            if (purchase.purchaseState == PurchaseState.PURCHASED) {
                val verified = PurchaseVerifier.verifyPurchase(purchase.originalJson, purchase.signature)
                if (!verified) {
                    continue
                }
            }
            // This line is reached for verified PURCHASED items and for every purchase in any
            // other state.
            owner.submitPurchase(purchase)
        }
    }
}
