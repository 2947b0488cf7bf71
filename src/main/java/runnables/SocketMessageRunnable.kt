package runnables

import app.records.ImChatMsgBean
import com.live.chat.MainActivity

/**
 * Runs on the UI thread for a chat message the socket delivered while the main screen is up: the
 * chat tab (index 2) counts one more unread message and the strip is redrawn.
 */
class SocketMessageRunnable(
    val message: ImChatMsgBean?,
    val kind: Int,
    val activity: MainActivity
) : Runnable {
    override fun run() {
        activity.tabs[2].badgeCount++
        activity.updateTabStates()
    }
}
