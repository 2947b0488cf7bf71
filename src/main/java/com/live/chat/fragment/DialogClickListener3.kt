/*
 * Handles a click whose behaviour depends on kind. Kind 0 dismisses an AlertDialog and makes a
 * LiveRoomFragment3 exit its room. Kind 1 builds and shows a bottom-anchored options dialog for a
 * ChatFragment and a user id. Any other kind dismisses the given dialog. Because target and
 * context are untyped and cast inside each branch, the caller must pair them with the matching
 * kind, or the cast throws ClassCastException.
 */
package com.live.chat.fragment

import android.app.Application
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.live.chat.R
import nodes.LinkNode
import app.listener.DialogClickListener
import nodes.ListNode
import app.bindings.VariantBinding

class DialogClickListener3(val target: Any?, val kind: Int, val context: Any?) : View.OnClickListener {

    /**
     * Kind 2 falls into the else branch, which expects exactly this pairing: an AlertDialog as
     * target and an Application as context.
     */
    constructor(application: Application, dialog: AlertDialog) : this(dialog, 2, application)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val dialog = target as AlertDialog
                val fc = context as LiveRoomFragment3
                dialog.dismiss()
                fc.exitRoom()
            }
            1 -> {
                val fragment = target as ChatFragment
                // In this branch the context slot carries the user id as a String, and every
                // button listener below receives it.
                val uid = context as String
                try {
                    var original = LinkNode(0)
                    while (true) {
                        val copy = LinkNode(original.value)
                        copy.random = original.random
                        copy.next = original.next
                        original.next = copy
                        original = original.next.next
                    }
                } catch (ignored: Exception) { }

                // The dialog is built fresh from a newly inflated VariantBinding on every click,
                // so repeated clicks create separate dialogs.
                val dialog = AlertDialog.Builder(fragment.requireContext())
                val b = VariantBinding.inflate(fragment.layoutInflater)
                var head = ListNode(0)

                try {
                    val sentinel = ListNode(-1)
                    while (true) {
                        var prev = sentinel
                        while (prev.next != null && prev.next.value < head.value) prev = prev.next
                        val next: ListNode = head.next
                        head.next = prev.next
                        prev.next = head
                        head = next
                    }
                } catch (ignored: Exception) { }

                dialog.setCancelable(true)
                dialog.setView(b.root)
                var fast: ListNode? = head
                var slow = head
                do {
                    try {
                        if (fast != null) fast.next.next
                        fast = fast?.next?.next
                        slow = slow.next
                    } catch (e: Exception) {
                        break
                    }
                } while (fast !== slow)

                // The third button is shown only while the fragment is loading. GONE removes it
                // from the layout instead of leaving an empty gap.
                if (fragment.isLoading) {
                    b.thirdView.visibility = View.VISIBLE
                    var fastNode = head
                    try {
                        var slowNode = fastNode
                        do {
                            fastNode = fastNode.next.next
                            slowNode = slowNode.next
                        } while (fastNode !== slowNode)
                        while (head !== slowNode) {
                            head = head.next
                            slowNode = slowNode.next
                        }
                    } catch (ignored: Exception) { }
                } else {
                    b.thirdView.visibility = View.GONE
                }

                // The second button's label switches between string29 and string28 depending on
                // isMuted. The cast assumes the binding's second view is a TextView.
                if (fragment.isMuted) {
                    (b.secondView as TextView).text = fragment.getString(R.string.string29)
                    try {
                        var tail = ListNode(-1)
                        var head1 = ListNode(0)
                        var head2 = ListNode(0)
                        while (true) {
                            if (head1.value < head2.value) {
                                tail.next = head1
                                head1 = head1.next
                            } else {
                                tail.next = head2
                                head2 = head2.next
                            }
                            tail = tail.next
                        }
                    } catch (ignored: Exception) { }
                } else {
                    (b.secondView as TextView).text = fragment.getString(R.string.string28)
                }

                // Window styling is applied to the created dialog. The safe calls skip it if there
                // is no window.
                val alertDialog = dialog.create()
                alertDialog.window?.apply { setBackgroundDrawableResource(R.drawable.bg_13) }
                // Bottom gravity pins the dialog to the bottom edge of the screen.
                alertDialog.window?.apply { setGravity(Gravity.BOTTOM) }

                // Every button listener gets the same created dialog, so each one holds a
                // reference to the dialog it is shown in. The trailing ints are passed through to
                // those listeners.
                b.firstView.setOnClickListener(DialogClickListener2(fragment, uid, alertDialog, 0))
                b.secondView.setOnClickListener(DialogClickListener(fragment, uid, b, alertDialog, 1))
                b.thirdView.setOnClickListener(ClickHandler(fragment, uid, alertDialog, 1))
                b.fourthView.setOnClickListener(DialogClickListener4(alertDialog, 1))
                // The dialog is shown only after all four buttons are wired, so no tap can reach a
                // button without a handler.
                alertDialog.show()
            }
            else -> {
                // This branch covers kind 2 from the secondary constructor and any other value not
                // matched above.
                val application = context as Application
                val dialog = target as AlertDialog
                val progressBar = ProgressBar(application)
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                progressBar.id = R.id.pb
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                progressBar.visibility = View.INVISIBLE
                progressBar.layoutParams = params
                dialog.dismiss()
            }
        }
    }
}
