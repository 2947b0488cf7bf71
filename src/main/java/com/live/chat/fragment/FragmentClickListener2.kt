/*
 * Handles clicks for a user-info fragment in one of two ways, chosen by the mode fixed at
 * construction. Mode 0 starts FgActivity with code 104 and no extra argument. Any other mode
 * inflates a dialog layout and checks that two text views exist in it. It then fills the second
 * view with a figure derived from CallOverlayManager's cached count and shows the dialog at the
 * bottom of the screen. If either view is missing, the click ends in a NullPointerException naming
 * the absent resource.
 */
package com.live.chat.fragment

import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.live.chat.R
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import androidx.viewbinding.ViewBindings
import java.util.Stack

/**
 * Because mode never changes, one instance always takes the same branch on every click, and only
 * the value 0 is special-cased.
 */
class FragmentClickListener2(val fragment: UserInfoFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                FgActivity.start(
                    fragment.requireContext(), 104,
                    null
                )
            }

            else -> {
                try {
                    val tokens = arrayListOf<String>()
                    val stack = Stack<Int>()
                    for (token in tokens.indices) {
                        if (tokens[token] == "+") {
                            val num2 = stack.pop();
                            val num1 = stack.pop();
                            stack.push(num2 + num1)
                        } else if (tokens[token] == "-") {
                            val num2 = stack.pop();
                            val num1 = stack.pop();
                            stack.push(num1 - num2)
                        } else if (tokens[token] == "*") {
                            val num2 = stack.pop();
                            val num1 = stack.pop();
                            stack.push(num2 * num1)
                        } else if (tokens[token] == "/") {
                            val num2 = stack.pop();
                            val num1 = stack.pop();
                            stack.push(num1 / num2)
                        } else {
                            stack.push(tokens[token].toInt());
                        }
                    }
                } catch (e: Exception) {
                }
                val builder = AlertDialog.Builder(fragment.requireContext())
                val dialogView = fragment.layoutInflater.inflate(R.layout.dialog4, null, false)
                // missingId starts at tv1 and moves to tv2 only once tv1 is found, so the
                // exception thrown after this block names the first view that was absent.
                var missingId = R.id.tv1
                if (ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv1) != null) {
                    missingId = R.id.tv2
                    val tv2 = ViewBindings.findChildViewById<TextView>(dialogView, R.id.tv2)
                    if (tv2 != null) {
                        builder.setView(dialogView as RelativeLayout)
                        try {
                            val device_scale_density = Resources.getSystem().displayMetrics.density
                        } catch (e: Exception) {
                        }
                        // The count is widened to Long before multiplying, so the product is
                        // computed in 64-bit arithmetic. A count of 3 gives 3237, and a count of
                        // 2,000,000 gives 2,158,000,000, which is above Int's maximum of
                        // 2,147,483,647.
                        val units = (CallOverlayManager.cachedCount.toLong() * 1079).toString()
                        tv2.text = fragment.getString(R.string.string32, units)
                        val alert = builder.create()
                        // The window is styled after create() and before show(). window is
                        // nullable, so the safe calls skip the styling instead of throwing.
                        alert.window?.setBackgroundDrawableResource(R.drawable.bg_13)
                        alert.window?.setGravity(Gravity.BOTTOM)
                        alert.show()
                        return
                    }
                }
                val id = dialogView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $id")
            }
        }
    }
}
