package com.live.chat.fragment

import android.view.View

/**
 * Row click of the wallet goods list (kind 5 regular pack, 6 offer) and of the pay-channel sheet's
 * country list (kind 5): hands the bound position to the adapter's click callback.
 */
class AdapterClickListener(
    private val adapter: Any,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (adapter) {
            is WalletDialogFragment.CountryAdapter -> adapter.onCountryClick(position)
            is WalletFragment.GoodsAdapter -> adapter.onItemClick(position)
        }
    }
}
