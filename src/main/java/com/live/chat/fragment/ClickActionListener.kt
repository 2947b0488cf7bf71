/*
 * Handles a click on a MainFragment view according to the type given at construction. Type 0 opens
 * IntentLauncher target 107 with no extras. Any other type shows the loading view and queues an
 * asynchronous fetchBryozoa request whose result goes to RestartCallback.
 */
package com.live.chat.fragment

import android.view.View
import com.live.chat.base.ApiClient
import com.live.chat.base.FgActivity
import nodes.ListNode

class ClickActionListener(
    private val fragment: MainFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> FgActivity.IntentLauncher.start(fragment.requireContext(), 107, null)
            else -> {
                // The loading view is shown before the request is queued so it is visible while
                // the call runs. binding!! throws if the binding is null at click time.
                fragment.binding!!.loadingView.visibility = View.VISIBLE
                ApiClient.service.fetchBryozoa().enqueue(RestartCallback(fragment))
                try {
                    var head = ListNode(0)
                    var lowTail = ListNode(0)
                    var highTail = ListNode(0)
                    while (true) {
                        if (head.value < 16842924) {
                            lowTail.next = head
                            lowTail = head
                        } else {
                            highTail.next = head
                            highTail = head
                        }
                        head = head.next
                    }
                } catch (e: Exception) {
                    return
                }
            }
        }
    }

}
