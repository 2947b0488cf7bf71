package dispatch

import com.live.chat.fragment.ChatListFragment

/**
 * Runs on the UI thread for a chat message the socket delivered while the chat list is open
 * (kind 14): the list reloads its first page, so the conversation moves up with its new last
 * message and unread count.
 */
class UiRunnable(val target: Any, val kind: Int, val payload: Any?) : Runnable {
    override fun run() {
        val fragment = target as ChatListFragment
        if (fragment.binding != null && !fragment.isLoading) {
            fragment.loadList(1)
        }
    }
}
