/*
 * Refreshes WalletFragment's list adapter when run; mode decides whether an error during the
 * refresh is swallowed.
 */
package com.live.chat.fragment

class RecyclerRefreshRunnable(
    private val owner: WalletFragment,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // 模式 0 忽略刷新时的异常
                try { owner.binding!!.list.adapter?.notifyDataSetChanged() } catch (e: Exception) {}
            }
            else -> {
                // Any nonzero mode lets exceptions propagate, including the NullPointerException
                // when binding is already null.
                owner.binding!!.list.adapter?.notifyDataSetChanged()
            }
        }
    }
}
