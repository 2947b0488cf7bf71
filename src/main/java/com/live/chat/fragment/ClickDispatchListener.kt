package com.live.chat.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A user-list row click: passes `action` and the row position to the row handler (0 opens the
 * user's profile).
 */
class ClickDispatchListener(
    private val target: RecyclerView.Adapter<*>,
    private val position: Int,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        (target as DirectoryFragment.ItemAdapter).itemClickListener.invoke(action, position)
    }
}
