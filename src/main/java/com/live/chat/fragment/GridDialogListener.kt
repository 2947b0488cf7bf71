package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import app.records.ChatItemHolder
import app.records.FastNumItem
import com.live.chat.R

/** The call screen's gift panel: a gift the server has sent shows as the user's row in the call's chat. */
class GridDialogListener(
    private val application: Application,
    private val resources: Resources,
    private val fragment: LiveRoomFragment3
) : ItemSelectListener {
    /** count is how many of the gift were sent. */
    override fun onItemSelected(item: FastNumItem, count: Int) {
        if (fragment.view == null) return
        fragment.messages.add(ChatItemHolder().apply {
            type = 2
            name = ""
            msg = resources.getString(R.string.string83, item.gift?.name ?: "", count)
        })
        fragment.binding.messageList.adapter?.notifyItemInserted(fragment.messages.size - 1)
        fragment.binding.messageList.smoothScrollToPosition(fragment.messages.size - 1)
    }
}
