/*
 * Serves as an (Int) -> Unit position callback. One pass over goodsItems leaves only the clicked
 * index marked selected. The same pass updates the pay button and the first title item for that
 * index, then the goods list is refreshed once. Every binding access uses !!, so a click after the
 * binding is cleared throws.
 */
package com.live.chat.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.R
import com.live.chat.base.CallOverlayManager

/**
 * Marks the goods item at the clicked position as selected and refreshes the
 * pay text, the title item and both lists.
 */
class ItemSelectLambda(private val fragment: VIPFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        (fragment.binding!!.tipText as TextView).visibility = View.GONE
        // Every item is visited so the previous selection is cleared. An out-of-range position
        // leaves all items unselected and skips the price and title updates.
        for (clickedIndex in fragment.goodsItems.indices) {
            fragment.goodsItems[clickedIndex].selected = (position == clickedIndex)
            val product = fragment.goodsItems[clickedIndex]
            // While calls are disabled, the button shows string85 and showPrice is never called,
            // whichever item was clicked.
            if (CallOverlayManager.callsDisabled) {
                (fragment.binding!!.payButton as TextView).text = fragment.getString(R.string.string85)
                (fragment.binding!!.tipText as TextView).visibility = View.GONE
            } else if (position == clickedIndex) {
                fragment.showPrice(product)
                (fragment.binding!!.payButton as TextView).text =
                    fragment.getString(R.string.string59, fragment.goodsItems[clickedIndex].price)
            }
            if (position == clickedIndex) {
            val currentProduct = product
            // Throws NoSuchElementException if titleItems is empty.
            val titleItem = fragment.titleItems.first()
            // Type 2 uses the string152 template and every other type uses string135, each
            // formatted with the amount as text.
            if (currentProduct.type == (2)) {
                titleItem.title = fragment.getString(R.string.string152, currentProduct.amount.toString())
            } else {
                titleItem.title = fragment.getString(R.string.string135, currentProduct.amount.toString())
            }
            (fragment.binding!!.titleList as RecyclerView).adapter?.notifyDataSetChanged()
            }
        }
        (fragment.binding!!.goodsList as RecyclerView).adapter?.notifyDataSetChanged()
    }
}
