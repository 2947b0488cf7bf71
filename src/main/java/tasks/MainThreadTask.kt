package tasks

import app.records.ChatMessage
import app.records.ImChatMsgBean
import app.records.ListItem
import com.live.chat.fragment.ChatMessageFragment

/**
 * Runs on the UI thread for a text the peer sent over the socket (kind 17): the message is added
 * to the chat as a peer row (type 1) and the list scrolls to it.
 */
class MainThreadTask(
    private val message: ImChatMsgBean?,
    private val kind: Int,
    private val fragment: ChatMessageFragment
) : Runnable {
    override fun run() {
        val msg = message ?: return
        val binding = fragment.binding ?: return
        val bean = ChatMessage()
        bean.msg_type = 1
        bean.from_id = msg.from
        bean.msg_body = msg.msg
        bean.create_time = System.currentTimeMillis() / 1000
        val item = ListItem()
        item.type = 1
        item.bean = bean
        item.avatar = fragment.avatarUrl
        fragment.messages.add(item)
        binding.list1.adapter?.notifyItemInserted(fragment.messages.size - 1)
        binding.list1.scrollToPosition(fragment.messages.size - 1)
    }
}
