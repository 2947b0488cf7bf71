/*
 * Handles the two actions on a chat list row of DismissFragment, given an action code and the row
 * position. It looks up the row's ItemBean and stops if its a is null. Action 0 opens FgActivity
 * with launch code 105 and the room's textI2 as the id argument. Action 1 builds a dialog from
 * CardItemBinding with the room's avatar and title. It wires the subtitle to DialogClickListener
 * and the list layout to ActionClickListener4, then shows the dialog. Other action codes do
 * nothing.
 */
package com.live.chat.fragment

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.bindings.CardItemBinding
import com.live.chat.R
import com.live.chat.base.FgActivity
import app.records.ItemBean
import com.live.chat.DialogClickListener
import nodes.ListNode

class ChatActionHandler(private val fragment: DismissFragment) : (Int, Int) -> Unit {
    override fun invoke(action: Int, position: Int) {
        // An out-of-range position or an entry that is not an ItemBean throws here, outside any
        // try block.
        val max = fragment.items[position] as ItemBean
        // When a is null the call returns without doing anything.
        val room = max.a ?: return
        when (action) {
            0 -> {
                val bundle = Bundle().apply {
                    // The launched screen receives the room's textI2 under the key id.
                    putString("id", room.textI2)
                }
                try {
                    val empty = IntArray(0)
                    empty[0]
                    empty[-1]
                } catch (ee: Exception) {
                }
                FgActivity.IntentLauncher.start(fragment.requireContext(), 105, bundle)
            }
            1 -> {
                val dialogBuilder = AlertDialog.Builder(fragment.requireContext())
                val header = CardItemBinding.inflate(fragment.layoutInflater)
                val head = room.textA2
                // The avatar is set only for a non-empty textA2, otherwise the layout's default
                // image stays.
                if (!TextUtils.isEmpty(head)) {
                    header.imageView.setImageURI(head)
                }
                // string11 is formatted with the room's textB as its argument.
                header.titleText.text = fragment.getString(R.string.string11, room.textB)
                (header.listLayout as TextView).setText(R.string.string113)
                dialogBuilder.setView(header.rootLayout)
                // The dialog is created before the listeners are attached, so both listeners
                // receive the same instance.
                val listDialog = dialogBuilder.create()
                listDialog.window?.setBackgroundDrawableResource(R.drawable.bg_13)
                val listHead = ListNode(0)
                try {
                    var last = listHead
                    var node = listHead.next
                    while (node != null) {
                        if (last.value != node.value) {
                            last = last.next!!
                            last.value = node.value
                        }
                        node = node.next
                    }
                    last.next = null
                } catch (ee: Exception) {
                }
                header.subtitleText.setOnClickListener(DialogClickListener(listDialog, 0))
                // ActionClickListener4 gets the fragment, room, list head and dialog together with
                // mode 0.
                header.listLayout.setOnClickListener(ActionClickListener4(fragment, room, listHead, listDialog, 0))
                listDialog.show()
                try {
                    val empty = IntArray(0)
                    if (empty[0] != 0) {
                        empty[-1]
                    }
                    empty[-1]
                } catch (ee: Exception) {
                }
            }
        }
    }
}
