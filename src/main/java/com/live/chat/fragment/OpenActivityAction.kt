/*
 * Starts FgActivity through its IntentLauncher with code 113 and an int extra of 5, ignoring the
 * index it is invoked with.
 */
package com.live.chat.fragment

import android.os.Bundle
import com.live.chat.base.FgActivity

class OpenActivityAction(private val launcher: ChatListFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val params = Bundle()
        params.putInt("ldfgxekk", 5)
        FgActivity.IntentLauncher.start(launcher.requireContext(), 113, params)
    }
}
