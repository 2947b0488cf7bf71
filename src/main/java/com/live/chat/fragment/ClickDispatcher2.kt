/*
 * Dispatches GridDialogFragment clicks by the action code fixed at construction. Action 0 shows a
 * FragmentSheetDialog whose DismissListener points back to the owner. Any other code reads the
 * search input as a page number, stores it on the owner, and resets the input's background and
 * both option backgrounds.
 */
package com.live.chat.fragment

import android.os.Bundle
import android.view.View
import com.live.chat.R

class ClickDispatcher2(
    private val owner: GridDialogFragment,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val dialogFg = FragmentSheetDialog().apply {
                    arguments = Bundle().apply { }
                    dismissListener = DismissListener(owner)
                }

                // If the owner has no fragment manager, the sheet is not shown.
                owner.fragmentManager?.let {
                    dialogFg.show(
                        it, "omowccviern"
                    )
                }
            }

            else -> {
                // Input that is empty or not a number falls back to page 1; for example "abc"
                // gives 1 and "3" gives 3.
                val page = owner.binding.searchInput.text.toString().toIntOrNull() ?: 1
                owner.page = page
                owner.binding.searchInput.setBackgroundColor(0)
                owner.binding.option1.setBackgroundResource(R.drawable.bg_54)
                owner.binding.option2.setBackgroundResource(R.drawable.bg_54)
            }
        }
    }
}
