/*
 * Mirrors a WebView's load progress into the web fragment's progress bar. Each update below 100
 * sets the bar's value with animation and then posts a redraw, while reaching 100 hides the bar
 * instead. The binding is read through !! on every call, so the fragment's binding must be set for
 * as long as this client is attached.
 */
package com.live.chat.fragment

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import nodes.ListNode
import java.util.PriorityQueue

class CustomWebChromeClient(private val fragment: WebFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Only exactly 100 hides the bar, and nothing in this method shows it again for a later
        // load.
        if (newProgress == 100) {
            (fragment.binding!!.progressBar as ProgressBar).visibility = View.GONE
        } else {
            (fragment.binding!!.progressBar as ProgressBar).setProgress(newProgress, true)

            try {
                // links the queued node chains one after another
                val m = ArrayList<ListNode>()
                val queue = PriorityQueue<ListNode>(m.size) { _, _ -> 0 }
                var p = ListNode(0)
                for (node in m) {
                    queue.add(node)
                }
                while (queue.isNotEmpty()) {
                    val polled: ListNode = queue.poll()
                    p.next = polled
                    val following = polled.next
                    if (following != null) {
                        queue.add(following)
                    }
                    p = polled
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            (fragment.binding!!.progressBar as ProgressBar).postInvalidate()
        }
    }
}
