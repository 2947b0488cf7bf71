/*
 * Writes shared state on the dialog: each entry's checked flag, selected and page. The tab
 * listeners and the list adapter read that state afterwards. The tab setup sits inside the loop
 * but runs only for the tapped index, so it happens at most once per call. The closing adapter
 * refresh redraws every row's checked state.
 */
package com.live.chat.fragment

import android.view.View
import com.live.chat.R
import kotlin.jvm.internal.Lambda

/**
 * 快速充值数字项选中回调
 *
 * 用户点击某个充值数字选项时调用：
 * 1. 遍历所有数字项，将点击的设为选中、其余取消选中
 * 2. 记录选中项并将 page 设为 1；第一个页签背景透明，其余页签使用 bg_54，
 *    再根据选中项的 fast_nums 字段（以 ; 分隔）显隐并填充页签
 * 3. 为页签设置点击监听器，通知适配器刷新
 */
class FastNumsSelectAction(private val dlg: GridDialogFragment) : Lambda<Unit>(2), (Int, Int) -> Unit {

    /**
     * first is not read; position indexes dlg.items, and a position outside that range leaves
     * every entry unchecked and selected unchanged.
     */
    override fun invoke(first: Int, position: Int) {
        // 遍历数字列表，选中/取消选中
        for (index in dlg.items.indices) {
            if (index == position) {
                dlg.items[index].checked = true
                dlg.selected = dlg.items[index]
                dlg.page = 1
                dlg.binding.firstTab.setBackgroundColor(0)
                dlg.binding.secondTab.setBackgroundResource(R.drawable.bg_54)
                dlg.binding.thirdTab.setBackgroundResource(R.drawable.bg_54)

                val stamp = dlg.selected?.item

                // If the entry has no item, the tabs keep their texts and visibility from the
                // previous selection.
                if (stamp != null) {
                    // For example, "10;50" gives two parts, so the first two tabs are shown and
                    // thirdTab keeps whatever visibility it had; "10;50;100" fills all three; ""
                    // or "10" gives one part and hides every tab.
                    val parts = stamp.fastNums.split(";")
                    if (parts.size == 2) {
                        dlg.binding.firstTab.visibility = View.VISIBLE
                        dlg.binding.secondTab.visibility = View.VISIBLE
                        dlg.binding.firstTab.text = parts[0]
                        dlg.binding.secondTab.text = parts[1]
                    } else if (parts.size == 3) {
                        dlg.binding.firstTab.visibility = View.VISIBLE
                        dlg.binding.secondTab.visibility = View.VISIBLE
                        dlg.binding.thirdTab.visibility = View.VISIBLE
                        dlg.binding.firstTab.text = parts[0]
                        dlg.binding.secondTab.text = parts[1]
                        dlg.binding.thirdTab.text = parts[2]
                    } else {
                        dlg.binding.firstTab.visibility = View.GONE
                        dlg.binding.secondTab.visibility = View.GONE
                        dlg.binding.thirdTab.visibility = View.GONE
                    }
                }
            } else {
                dlg.items[index].checked = false
            }
        }

        dlg.binding.firstTab.setOnClickListener(ClickDispatcher2(dlg, 1))
        dlg.binding.secondTab.setOnClickListener(CallOptionClickListener(dlg, 1))
        dlg.binding.thirdTab.setOnClickListener(CallActionClickListener(dlg, 1))

        dlg.binding.list.adapter?.notifyDataSetChanged()
    }
}
