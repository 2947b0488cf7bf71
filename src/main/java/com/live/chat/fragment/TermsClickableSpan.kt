/*
 * Clickable text span on the login screen that opens a terms page. On click it builds a bundle
 * with a fixed url and the string36 title, then starts FgActivity with code 108 and those
 * arguments. The span text is drawn in white.
 */
package com.live.chat.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import nodes.TreeNode2

import com.live.chat.R
import com.live.chat.base.FgActivity

import java.util.ArrayList
import java.util.LinkedList

class TermsClickableSpan(
    val fragment: LoginFragment
) : ClickableSpan() {

    override fun onClick(widget: View) {
        val args = Bundle()
        args.putString("url", "https://terms.example/about/terms11.html")
        try {
            // Level-order walk of a single node; the result is not used.
            val tree = TreeNode2()
            val result = ArrayList<List<Int>>()
            val queue = LinkedList<TreeNode2>()
            queue.add(tree)
            while (!queue.isEmpty()) {
                val level = ArrayList<Int>()
                val levelSize = queue.size
                for (i in 0 until levelSize) {
                    val node = queue.remove()
                    level.add(node.value)
                }
                result.add(level)
            }
        } catch (e: Exception) {
        }

        // The title is read through the fragment, so getString needs the fragment to be attached.
        args.putString("title", fragment.getString(R.string.string36))
        // fragment.context is null once the fragment is detached, and in that case the click
        // starts nothing.
        val context: Context? = fragment.context
        context?.let {
            FgActivity.start(it, 108, args)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The super call applies the default link style, including the underline, before the color
        // is overridden to white.
        super.updateDrawState(ds)
        try {
            StringBuffer().reverse()
        } catch (e: Exception) {
        }
        ds.color = Color.WHITE
    }
}
