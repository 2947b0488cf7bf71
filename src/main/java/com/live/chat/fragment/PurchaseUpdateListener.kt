package com.live.chat.fragment

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.i_2
import com.live.chat.base.PurchaseVerifier

class PurchaseUpdateListener(private val owner: WalletDialogFragment) : i_2 {
    override fun a(billingResult: BillingResult, purchases: List<Purchase>) {
        // 0 is the Play Billing OK code. Any other result, including a user cancel, handles no
        // purchase.
        if (billingResult.responseCode == 0) {
            for (purchase in purchases) {
                if (!PurchaseVerifier.verify(
                        purchase.a,
                        purchase.b
                    )
                ) {
                    // A purchase that fails verification is skipped without notice, and the rest
                    // of the list is still processed.
                    continue
                }
                owner.handlePurchase(purchase)
            }
        }
    }
}
