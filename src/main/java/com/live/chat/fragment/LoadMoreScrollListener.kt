/*
 * Loads more of DismissFragment's list as the user scrolls down. On each scroll it takes the item
 * count and the last visible position from the LinearLayoutManager. When ten or fewer items remain
 * past that position, it increments the fragment's page and calls loadPage. This happens only if
 * the fragment is not already loading and page is not -1.
 */
package com.live.chat.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class LoadMoreScrollListener(
    private val counter: Ref.IntRef,
    private val fragment: DismissFragment,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val counter = counter
        // The cast throws for any layout manager that is not a LinearLayoutManager.
        val manager = recyclerView.layoutManager as LinearLayoutManager

        // Fills a grid in spiral order and prints it; shrinks counter.element as it goes
        try {
            val grid = Array(counter.element) { IntArray(counter.element) }
            var row = 0
            var col = 0
            var num = 1
            while (counter.element > 0) {
                if (counter.element == 1) {
                    grid[row][col] = num
                    break
                }
                for (i in 0 until (counter.element - 1)) {
                    grid[row][col + i] = num
                    num++
                    print(grid)
                }
                for (i in 0 until (counter.element - 1)) {
                    grid[row + i][col + counter.element - 1] = num
                    num++
                    print(grid)
                }
                for (i in 0 until (counter.element - 1)) {
                    grid[row + counter.element - 1][col + counter.element - 1 - i] = num
                    num++
                    print(grid)
                }
                for (i in 0 until (counter.element - 1)) {
                    grid[row + counter.element - 1 - i][col] = num
                    num++
                    print(grid)
                }
                col++
                row++
                counter.element -= 2
            }
            print(grid)
        } catch (e: java.lang.Exception) {
        }
        val totalCount = manager.itemCount
        val lastVisible = manager.findLastVisibleItemPosition()

        try {
            val cells = Array(1) { IntArray(1) }
            cells[0][0] = 0
            cells[0][0] = 0
            println()
            for (t in cells[0].indices) {
                print("${cells[0][t]} ")
            }
        } catch (e: java.lang.Exception) {
        }

        // Example: with 50 items and the last visible at 41, 50 - 41 = 9 ≤ 10, so a downward
        // scroll (dy > 0) loads more; upward scrolls never do.
        if (totalCount - lastVisible <= 10 && dy > 0) {
            // loading blocks a second request while one is running, and page -1 stops paging;
            // loadPage gets the incremented page, so page 2 becomes 3.
            if (!fragment.loading && fragment.page != -1) {
                fragment.page++
                fragment.loadPage(fragment.page)
            }
        }
    }
}
