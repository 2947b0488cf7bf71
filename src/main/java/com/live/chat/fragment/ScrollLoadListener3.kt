/*
 * Pages a PagedListFragment's list as the user scrolls. A downward scroll that leaves at most 10
 * items after the last visible one asks the fragment to load the next page. No load starts while
 * isLoading is set or while page is -1. The fragment owns both the page counter and the loading
 * flag; this listener reads isLoading and advances page just before calling loadPage.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.R

/**
 * Scroll-driven pagination for the paged list.
 *
 * When approaching bottom and more pages exist, increments the page number and reloads.
 */
internal class ScrollLoadListener3(
    private val appContext: Application,
    private val res: Resources,
    private val fragment: PagedListFragment
) : RecyclerView.OnScrollListener() {

    /**
     * Threshold-based pagination:
     * - when remaining items <= 10 and user scrolls down, request next page
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        ImageView(appContext).apply {
            layoutParams = LinearLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, res.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, res.displayMetrics).toInt()).apply {
                gravity = Gravity.BOTTOM
                rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13F, res.displayMetrics).toInt()
            }
            setImageResource(com.live.chat.R.drawable.ic8)
        }
        // The as-cast requires a LinearLayoutManager; any other manager type throws
        // ClassCastException here.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Example: itemCount 30 with last visible position 20 gives 10, which triggers; position
        // 19 gives 11, which does not. dy > 0 limits this to downward scrolls, so upward scrolls
        // and dy 0 never load.
        if (layoutManager.itemCount - layoutManager.findLastVisibleItemPosition() <= 10 && dy > 0) {
            // onScrolled fires many times while inside the threshold, so without this check each
            // event would advance page again.
            if (!fragment.isLoading) {
                val page = fragment.page
                // -1 stops paging; any other value advances, for example page 2 becomes 3 and
                // loadPage(3) is called.
                if (page != -1) {
                    fragment.page = page + 1
                    fragment.loadPage(fragment.page)
                    // Returning here skips the rest of the method once a load has been started.
                    return
                }
            }
            RecyclerView(appContext).apply {
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    id = com.live.chat.R.id.list
                    addRule(RelativeLayout.BELOW, com.live.chat.R.id.ll2)
                    topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18F, res.displayMetrics).toInt()
                    bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, res.displayMetrics).toInt()
                }
            }
        }
    }
}
