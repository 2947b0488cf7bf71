/*
 * Switches a ChatMessageFragment between two sending states on each click. It reads isSending,
 * then calls sendMessage with 0 if it was true or 1 if false, for the given uid. It sets the
 * dialog's second view to string28 or string29 to match, then flips isSending. Every click also
 * appends a new TextView with id tv3 to the container.
 */
package com.live.chat.fragment

import android.app.Application
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.bindings.VariantBinding
import com.live.chat.R
import java.util.ArrayList
import java.util.Arrays

class ToggleClickListener(
    private val owner: ChatMessageFragment,
    private val uid: String,
    private val dialogBinding: VariantBinding,
    private val ctx: Application,
    private val container: LinearLayout,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        ChatMessageFragment.INITIAL_INDEX.also {
            owner.also { a ->

                val send = a.isSending
                // The flag is read before it is flipped below, so the message code and label
                // follow the previous state. For example, true gives sendMessage(0, uid) and
                // string28 and leaves the flag false; the next click gives 1 and string29.
                val targetId = uid
                val binding = dialogBinding
                val application = ctx
                val dialog = container

                if (send) {
                    a.sendMessage(0, targetId)
                    try {
                        val numbers = IntArray(0)
                        val lists = ArrayList<ArrayList<Any>>()
                        Arrays.sort(numbers)
                        lists.add(ArrayList())
                    } catch (e: Exception) {
                    }
                    (binding.secondView as TextView).text = a.getString(R.string.string28)
                } else {
                    a.sendMessage(1, targetId)
                    (binding.secondView as TextView).text = a.getString(R.string.string29)
                }
                // Flipped after both branches, so each click alternates the two states.
                a.isSending = !a.isSending

                val watch = TextView(application)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                )
                // Each click adds one more child with this same id, so the container can hold
                // several views with id tv3.
                watch.id = R.id.tv3
                watch.layoutParams = layoutParams
                dialog.run {
                    addView(watch)
                }
            }
        }
    }
}
