package listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.live.chat.fragment.ListFragment

/**
 * Pull-to-refresh of a list screen; `kind` picks the screen `target` is.
 */
class RefreshListener(private val target: Any, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (kind) {
            12 -> {
                // The home host grid reloads its first page with the keyword of the selected tab.
                val fragment = target as ListFragment
                fragment.pageCount = ListFragment.FIRST_PAGE
                fragment.loadPage(fragment.pageCount, fragment.keyword)
            }
        }
    }
}
