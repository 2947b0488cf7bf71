/*
 * Handles two clicks on the main screen. Code 0 opens FgActivity through its IntentLauncher with
 * 114 and no extra data. Every other code builds and shows a dialog from layout dialog5: it binds
 * tv1, tv2 and tv3 in that order, sets the title text, then wires tv2 to a ClickHandler and tv3 to
 * a ViewClickHandler. Both handlers receive the created dialog. The owner fragment must be
 * attached, since requireContext and getString are called on it.
 */
package com.live.chat.fragment

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.base.FgActivity
import app.handlers.ClickHandler
import nodes.TreeNode2
import java.util.Stack

class DialogClickListener(
    private val owner: MainFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                FgActivity.IntentLauncher.start(
                    owner.requireContext(),
                    114, null
                )
            }

            else -> {
                try {
                    val root = TreeNode2()
                    val levels = ArrayList<List<Int>>()
                    var stack = Stack<TreeNode2>()
                    var nextStack = Stack<TreeNode2>()
                    stack.push(root)
                    while (!stack.isEmpty()) {
                        val level = ArrayList<Int>()
                        while (!stack.isEmpty()) {
                            level.add(stack.pop().value)
                        }
                        levels.add(level)
                        // swap the drained stack with the other one
                        val emptied = nextStack
                        nextStack = stack
                        stack = emptied
                    }
                } catch (e: Exception) {
                }
                // The builder takes the fragment's context, so the dialog belongs to the
                // fragment's host.
                val builder = AlertDialog.Builder(owner.requireContext())
                val contentView = owner.layoutInflater.inflate(R.layout.dialog5, null, false)
                // resId always holds the ID being looked up, so a failed lookup names that view in
                // the exception. For example, if tv1 exists but tv2 does not, resId is tv2 at the
                // throw.
                var resId = R.id.tv1
                val titleText = ViewBindings.findChildViewById(contentView, R.id.tv1) as TextView?
                if (titleText != null) {
                    resId = R.id.tv2
                    val cancelBtn = ViewBindings.findChildViewById(contentView, R.id.tv2) as TextView?
                    if (cancelBtn != null) {
                        resId = R.id.tv3
                        val confirmBtn = ViewBindings.findChildViewById(contentView, R.id.tv3) as TextView?
                        if (confirmBtn != null) {
                            // The root is cast to RelativeLayout?, so dialog5's root view must be
                            // a RelativeLayout or this throws ClassCastException.
                            builder.setView(contentView as RelativeLayout?)
                            // create() comes before the window background and the listeners,
                            // because both handlers are given this dialog instance.
                            val dialog = builder.create()
                            // window is read with a safe call; if the dialog has no window, the
                            // background is left unchanged.
                            dialog.window?.setBackgroundDrawableResource(R.drawable.bg_13)
                            try {
                                val metrics = Point()
                                (CustomApp.sInstance.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(
                                    metrics
                                )
                            } catch (e: Exception) {

                            }
                            titleText.text = owner.getString(R.string.string33)
                            cancelBtn.setOnClickListener(ClickHandler(dialog, 14))
                            confirmBtn.setOnClickListener(ViewClickHandler(owner, dialog, 3))

                            // Reached only after all three views are found and wired; a missing
                            // view throws first, so a partly built dialog is never shown.
                            dialog.show()
                        } else {
                            // A missing view raises NullPointerException carrying the resource
                            // name instead of returning quietly, so a layout mismatch fails the
                            // click visibly.
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                    contentView.resources.getResourceName(resId)
                                )
                            )
                        }
                    } else {
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                contentView.resources.getResourceName(resId)
                            )
                        )
                    }
                } else {
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            contentView.resources.getResourceName(resId)
                        )
                    )
                }
            }
        }
    }
}
