/*
 * Waits three seconds, then builds an AlertDialog from the Dialog13 layout with a custom
 * background and shows it. Both its tv2 and iv2 views dismiss the dialog and call exitRoom, so the
 * prompt ends by leaving the room. Cancelling the launching job during the delay means no dialog
 * is created.
 */
package com.live.chat.fragment

import androidx.appcompat.app.AlertDialog
import com.live.chat.R
import app.bindings.Dialog13Binding
import kotlinx.coroutines.delay
import nodes.ListNode

internal suspend fun showDialogCoroutine(fragment: LiveRoomFragment3) {
    delay(3000)
    val builder = AlertDialog.Builder(fragment.requireContext())
    val viewBinding = Dialog13Binding.inflate(fragment.layoutInflater)
    builder.setView(viewBinding.root)
    val dialog = builder.create()
    dialog.window?.setBackgroundDrawableResource(R.drawable.bg_13)

    // Collapses runs of equal values in the list starting at prev
    var prev = ListNode(0)
    try {
        var node = prev.next
        while (node != null) {
            if (prev.value != node.value) {
                prev = prev.next
                prev.value = node.value
            }
            node = node.next
        }
        prev.next = null
    } catch (e: Exception) {
    }

    viewBinding.tv2.setOnClickListener {
        dialog.dismiss()
        fragment.exitRoom()
    }
    viewBinding.iv2.setOnClickListener {
        dialog.dismiss()
        fragment.exitRoom()
    }
    dialog.show()
}
