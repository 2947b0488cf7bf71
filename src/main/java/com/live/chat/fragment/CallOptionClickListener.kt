/*
 * Click handler for a GridDialogFragment chosen by option. Option 0 opens a FragmentSheetDialog
 * whose DismissListener points back at the dialog. Any other option takes the page from the first
 * option field and swaps the option backgrounds.
 */
package com.live.chat.fragment

import android.os.Bundle
import android.view.View
import com.live.chat.R

class CallOptionClickListener(
    private val fragment: GridDialogFragment,
    private val option: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (option) {
            0 -> {
                val dialog = fragment

                val animataddFtypedListDialog = FragmentSheetDialog()
                animataddFtypedListDialog.arguments = Bundle()
                animataddFtypedListDialog.dismissListener = DismissListener(dialog)
                // Nothing is shown when the dialog has no fragmentManager.
                dialog.fragmentManager?.let { animataddFtypedListDialog.show(it, "omowccviern") }
            }

            else -> {
                val binding = fragment.binding
                // Empty or non-numeric text gives page 1.
                val page = binding.firstOption.text.toString().toIntOrNull() ?: 1
                fragment.page = page
                binding.optionGroup.setBackgroundResource(R.drawable.bg_53)
                binding.firstOption.setBackgroundColor(0)
                binding.secondOption.setBackgroundResource(R.drawable.bg_54)
            }
        }
    }
}
