/*
 * Handles a click by dismissing the given dialog, whatever its action type is.
 */
package com.live.chat.fragment

import android.view.View
import androidx.appcompat.app.AlertDialog

class DialogClickListener4(private val dialog: AlertDialog, private val actionType: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both branches end in dismiss: actionType 0 dismisses directly, and any other value runs
        // the guarded block first.
        when (actionType) {
            0 -> {
                dialog.dismiss()
            }
            else -> {
                try {
                    // Reads past the end of the array; the exception is ignored
                    val value = intArrayOf(0)[1]
                } catch (e: Exception) {
                }
                dialog.dismiss()
            }
        }
    }
}
