/*
 * Receives Play Billing purchase results for the wallet sheet, both from a purchases query and
 * from the purchase flow. Only response code 0 is handled. Each purchase whose original JSON and
 * signature pass PurchaseVerifier goes to owner.showPurchase, and any that fail are skipped
 * without notice.
 */
package com.live.chat.fragment

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.live.chat.base.PurchaseVerifier

class PurchaseUpdateListener(private val owner: WalletDialogFragment) : PurchasesResponseListener,
    PurchasesUpdatedListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        // 0 is BillingResponseCode.OK; for any other code the list is ignored and no progress
        // change is made here.
        if (billingResult.responseCode == 0) {
            for (purchase in purchases) {
                if (!PurchaseVerifier.verifyPurchase(
                        purchase.originalJson,
                        purchase.signature
                    )
                ) {
                    continue
                }
                owner.showPurchase(purchase)
            }
        }
    }

    /**
     * The sheet's purchase flow reports here: purchases are handled as above; a failed or cancelled
     * flow hides the progress bar.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // This callback's list is nullable, unlike the query callback's, so a success with a null
        // list is treated like a failure and hides progress.
        if (billingResult.responseCode == 0 && purchases != null) {
            onQueryPurchasesResponse(billingResult, purchases)
        } else {
            owner.hideProgress()
        }
    }
}
