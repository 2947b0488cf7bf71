/*
 * Maps a tapped adapter position back to fragment.items, so the adapter's positions must line up
 * with that list. The row's aid is also stored as fragment.userId before the screen starts.
 */
package com.live.chat.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import kotlin.jvm.internal.Lambda

/**
 * 列表项点击回调
 *
 * 用户点击列表某一项时调用：
 * 1. 视图类型为 1：调用 CallOverlayManager.showCallDialog()
 * 2. 其他类型：记录对应条目的 aid，并以类型 105 启动 FgActivity
 */
class ItemClickAction(private val fragment: ListFragment) : Lambda<Unit>(1), (Int) -> Unit {

    override fun invoke(position: Int) {
        val adapter = (fragment.binding!!.listView as RecyclerView).adapter
        // With no adapter the type is null, which is not 1, so the tap takes the item path.
        val itemType = adapter?.getItemViewType(position)

        if (itemType != 1) {
            val currentItem = fragment.items[position]
            // An entry without an item does nothing.
            currentItem.item?.apply {
                fragment.userId = aid
                val params = Bundle().apply {
                    putString("id", aid)
                }
                FgActivity.IntentLauncher.start(fragment.requireContext(), 105, params)
            }
        } else {
            CallOverlayManager.showCallDialog()
        }
    }
}
