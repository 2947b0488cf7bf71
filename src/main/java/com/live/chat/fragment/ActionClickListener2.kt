/*
 * Handles clicks for a live-room fragment. Action 0 flips the owner's isMicOn flag, swaps the
 * toggle icon and fires one network call for the new state, storing that Retrofit call on the
 * owner. Any other action opens another screen with the room's id, avatar and name, then leaves
 * the room.
 */
package com.live.chat.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import com.live.chat.base.FgActivity
import nodes.ListNode

/**
 * owner is read and written directly. action picks the branch in onClick: 0 is the toggle, and
 * every other value is the exit path.
 */
class ActionClickListener2(private val owner: LiveRoomFragment3, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Turning off changes the icon and the flag before the request, so the UI updates
                // even if fetchCautel returns null or fails. The call is kept in balanceCall and
                // its reply goes to SimpleResponseCallback.
                if (owner.isMicOn) {
                    val id = owner.liveId
                    owner.binding.toggleImage.setImageResource(R.drawable.ic97)
                    owner.isMicOn = false
                    // context is null when the fragment has no host, and then the toast is
                    // skipped.
                    owner.context?.let {
                        Toast.makeText(it, CustomApp.getInstance().getString(R.string.string157), Toast.LENGTH_SHORT).show()
                    }

                    owner.balanceCall = ApiClient.service.fetchCautel(id)?.apply { enqueue(SimpleResponseCallback()) }
                } else {
                    val id = owner.liveId
                    // Looks for the middle of a one-node list; the result is not used
                    try {
                        var slow: ListNode = ListNode(0)
                        var fast: ListNode? = slow.next
                        while (fast != null && fast.next != null) {
                            slow = slow.next
                            fast = fast.next.next
                        }
                        if (fast != null) {
                            val middle: ListNode = slow.next
                        }
                    } catch (_: Exception) {
                    }
                    owner.binding.toggleImage.setImageResource(R.drawable.ic96)
                    owner.isMicOn = true

                    // Turning on keeps the fetchUserInfo call in infoCall. ResponseCallback2 gets
                    // the owner so the reply can reach the fragment. A null call leaves infoCall
                    // null and enqueues nothing.
                    owner.infoCall = ApiClient.service.fetchUserInfo(id)?.apply {
                        enqueue(ResponseCallback2(owner))
                    }
                }
            }

            else -> {
                // The bundle goes to FgActivity with code 110. requireContext throws if the
                // fragment is detached, so this path expects an attached owner. exitRoom runs only
                // after the launch.
                val bundle = Bundle().apply {
                    putString("id", owner.liveId)
                    putString("ionwdivn", owner.anchorAvatar)
                    putString("moivnis", owner.anchorName)
                }
                FgActivity.IntentLauncher.start(owner.requireContext(), 110, bundle)
                owner.exitRoom()
            }
        }
    }
}
