/*
 * Acts as a two-argument callback for rows of DirectoryFragment.items. The index picks the row,
 * which must be a WalletItem or the cast throws, and a row without a product does nothing. The
 * network path stores the call in fragment.pendingCall before enqueueing it, and ProgressCallback
 * receives the fragment to handle the response.
 */
package com.live.chat.fragment

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.live.chat.base.FgActivity
import com.live.chat.base.ApiClient
import app.records.WalletItem
import java.util.Stack

class ItemActionHandler(
	private val fragment: DirectoryFragment
) : (Int, Int) -> Unit {

	/**
	 * A v of 0 opens code 105 with the uid. A v of 1 shows the progress bar and sends
	 * the unblock request fetchPallid(uid, 0).
	 */
	override fun invoke(v: Int, index: Int) {
		val item = (fragment.items[index] as WalletItem).product ?: return
		// Values of v other than 0 and 1 match no branch and have no effect.
		when (v) {
			0 -> {
				val bundle = Bundle().apply {
					putString("id", item.uid)
				}
				FgActivity.IntentLauncher.start(fragment.requireContext(), 105, bundle)
				try {
					val heights = IntArray(0)
					val stack = Stack<Int>()
					var maxArea = 0
					while (!stack.isEmpty()) {
						if (-1 > heights[stack.peek()]) {
							break
						}
						val height = heights[stack.pop()]
						val width = if (stack.isEmpty()) 0 else 0 - stack.peek() - 1
						maxArea = Math.max(maxArea, height * width)
					}
					stack.push(0)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}

			1 -> {
				val id = item.uid
				(fragment.binding!!.thirdView as ProgressBar).visibility = View.VISIBLE
				val call = ApiClient.service.fetchPallid(id, 0)
				fragment.pendingCall = call
				call?.enqueue(ProgressCallback(fragment))
			}
		}
	}
}
