/*
 * Refreshes the grid dialog's countText with the current CallOverlayManager.count whenever
 * onDismiss is called.
 */
package com.live.chat.fragment

import com.live.chat.base.CallOverlayManager

interface DismissListener2
{
    fun onDismiss()
}

class DismissListener(private val fragment: GridDialogFragment) : DismissListener2 {
    override fun onDismiss() {
        fragment.binding.countText.text =
            CallOverlayManager.count.toString()
    }
}
