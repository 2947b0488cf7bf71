/*
 * On each page change, sets the ViewPagerFragment's title to a one-based "current/total" counter.
 * For example, position 0 of 5 pages shows "1/5".
 */
package com.live.chat.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

class PageIndicatorListener(
    private val fragment: ViewPagerFragment,
    private val fragments: List<Fragment>
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val binding = fragment.binding!!
        val s1 = "${position + 1}/${fragments.size}"
        binding.title.text = s1
    }
}
