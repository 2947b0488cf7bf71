/*
 * Refreshes VIPFragment's price label from its goods items and then redraws the list. Mode 0 first
 * replaces each item's price with a non-empty CallOverlayManager.getProductPrice(sku) result and
 * also calls showPrice for purchased items. Any other mode only rewrites the label from the prices
 * already stored.
 */
package com.live.chat.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.R
import com.live.chat.base.CallOverlayManager

class RefreshListRunnable(
	private val vip: VIPFragment,
	private val mode: Int
) : Runnable {

	override fun run() {
		when (mode) {
			0 -> {
				for (item in vip.goodsItems) {
					val product = CallOverlayManager.getProductPrice(item.sku)
					if (product.isNotEmpty()) item.price = product
					// Only purchased items touch the label, and if several are purchased, the last
					// one in goodsItems wins. When calls are disabled, string85 replaces the price
					// and tipText is hidden.
					if (item.purchased) {
						if (CallOverlayManager.callsDisabled) {
							(vip.binding!!.priceText as TextView).setText(vip.getString(R.string.string85))
							(vip.binding!!.tipText as TextView).setVisibility(View.GONE)
						} else {
							(vip.binding!!.priceText as TextView).setText(vip.getString(R.string.string59, item.price))

							vip.showPrice(item)
						}
					}
				}
				(vip.binding!!.recyclerView as RecyclerView).adapter?.notifyDataSetChanged()
			}

			else -> {
				for (item in vip.goodsItems) {
					if (item.purchased) {
						if (CallOverlayManager.callsDisabled) {
							(vip.binding!!.priceText as TextView).setText(vip.getString(R.string.string85))
							(vip.binding!!.tipText as TextView).setVisibility(View.GONE)
						} else {
							(vip.binding!!.priceText as TextView).setText(vip.getString(R.string.string59, item.price))
						}
					}
				}

				(vip.binding!!.recyclerView as RecyclerView).adapter?.notifyDataSetChanged()
			}
		}
	}
}
