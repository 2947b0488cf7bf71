/*
 * Marks tab t as the only selected entry in ListFragment.topItems and smoothly scrolls it toward
 * the center. It then resets pageCount to 0 and reloads from that page using the tab's tag text as
 * the keyword.
 */
package com.live.chat.fragment

import androidx.recyclerview.widget.RecyclerView
import com.live.chat.base.CenterLinearLayoutManager

class PageSelectListener(
	private val vip: ListFragment,
	private val lm: CenterLinearLayoutManager
) : (Int) -> Unit {
	override fun invoke(t: Int) {
		val p: Int
		var i = 0
		val c = vip.topItems.size
		while (i < c) {
			vip.topItems[i].selected = i == t
			if (i == t) {
				lm.run {
					startSmoothScroll(
						CenterLinearLayoutManager.CenterSmoothScroller(
							(vip.binding!!.recyclerView as RecyclerView).context
						).also { it.targetPosition = i }
					)
				}
			}
			i++
		}
		vip.pageCount = 0
		p = vip.pageCount
		// A tab whose tag is null loads with an empty keyword.
		vip.loadPage(p, vip.topItems[t].tag?.text ?: "")
		(vip.binding!!.recyclerView as RecyclerView).adapter?.notifyDataSetChanged()
	}
}
