package com.live.chat.fragment

/**
 * Callback with no arguments, run when something is dismissed.
 */
interface DismissListener
{
    fun onDismiss()
}
