/*
 * Click handler for a GridDialogFragment whose behaviour is chosen by the option given at
 * construction. Option 0 builds an ItemIndex request from the selected item and the dialog's uid,
 * page and type, keeps the call on the dialog, and enqueues it with an UpdateCallback. Any other
 * option takes the page number from the second option field and restyles the option group.
 */
package com.live.chat.fragment

import android.view.View
import com.live.chat.R
import com.live.chat.base.ApiClient
import app.records.ItemIndex

class CallActionClickListener(private val fragment: GridDialogFragment, private val option: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (option) {
            0 -> {
                val dialog = fragment

                val item = dialog.selected
                // Nothing is requested when no item is selected.
                item?.let {
                    val page = dialog.page
                    val indexData = ItemIndex()
                    indexData.keyword = dialog.uid
                    indexData.page = page
                    val item2 = item.detail
                    // A selected item without detail sends itemId 0.
                    indexData.itemId = item2?.numberB ?: 0
                    indexData.type = dialog.type
                    val call = ApiClient.service.fetchStamp(indexData)
                    // The call is stored as rankCall on the dialog before it is enqueued.
                    dialog.rankCall = call
                    call?.enqueue(UpdateCallback(dialog, item, page))
                }
            }
            else -> {
                val binding = fragment.binding
                // Empty or non-numeric text falls back to page 1, so "3" gives 3 and "abc" gives
                // 1.
                val page = binding.secondOption.text.toString().toIntOrNull() ?: 1
                fragment.page = page
                binding.optionGroup.setBackgroundResource(R.drawable.bg_53)
                binding.secondOption.setBackgroundColor(0)
                binding.firstOption.setBackgroundResource(R.drawable.bg_54)
            }
        }
    }
}
