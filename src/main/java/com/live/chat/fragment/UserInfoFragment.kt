/*
 * Shows the current user's profile screen: avatar, device seed text and a row of clickable items.
 * onCreateView builds the binding by hand and throws, naming the first required child view that is
 * missing. onViewCreated fills the views from CallOverlayManager and attaches click handlers.
 * onResume sends a request with the device time zone and a stored preference on each resume, and
 * onDestroyView drops the binding.
 */
package com.live.chat.fragment

import androidx.viewbinding.ViewBindings
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.bindings.FragmentUserBinding
import app.chat.ActionClickListener
import app.handlers.ClickHandler
import nodes.LinkNode
import app.listener.PositionClickListener
import nodes.ListNode
import com.live.chat.R
import com.facebook.drawee.view.SimpleDraweeView
import com.live.chat.CustomApp
import com.live.chat.CustomApp.ApplicationHolder
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.Prefs
import java.io.File
import java.util.TimeZone

class UserInfoFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so the non-null assertions on it throw
     * if views are touched outside that window.
     */
    var binding: FragmentUserBinding? = null

    /**
     * Each lookup updates id before it runs, so the first missing child leaves its own id behind.
     * The labelled return then skips to the throw below, for example naming iv2 if that view is
     * absent. Views not passed to the binding are still checked, so each one is required.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_11, group, false)
        // Holds the id of the child being looked up, so a missing one can be reported.
        var id = R.id.card1
        run lookup@{
            ViewBindings.findChildViewById(view, R.id.card1) as CardView? ?: return@lookup
            id = R.id.cly1
            ViewBindings.findChildViewById(view, R.id.cly1) as ConstraintLayout? ?: return@lookup
            id = R.id.iv0
            val iv0 = ViewBindings.findChildViewById(view, R.id.iv0) as SimpleDraweeView? ?: return@lookup
            id = R.id.iv1
            val iv1 = ViewBindings.findChildViewById(view, R.id.iv1) as ImageView? ?: return@lookup
            id = R.id.iv2
            ViewBindings.findChildViewById(view, R.id.iv2) as ImageView? ?: return@lookup
            id = R.id.iv3
            ViewBindings.findChildViewById(view, R.id.iv3) as ImageView? ?: return@lookup
            id = R.id.iv4
            val iv4 = ViewBindings.findChildViewById(view, R.id.iv4) as ImageView? ?: return@lookup
            id = R.id.iv5
            val iv5 = ViewBindings.findChildViewById(view, R.id.iv5) as ImageView? ?: return@lookup
            id = R.id.ll1
            val ll1 = ViewBindings.findChildViewById(view, R.id.ll1) as LinearLayout? ?: return@lookup
            id = R.id.ll2
            val ll2 = ViewBindings.findChildViewById(view, R.id.ll2) as LinearLayout? ?: return@lookup
            id = R.id.tv1
            val tv1 = ViewBindings.findChildViewById(view, R.id.tv1) as TextView? ?: return@lookup
            id = R.id.tv2
            ViewBindings.findChildViewById(view, R.id.tv2) as TextView? ?: return@lookup
            id = R.id.tv3
            val tv3 = ViewBindings.findChildViewById(view, R.id.tv3) as TextView? ?: return@lookup
            id = R.id.tv4
            ViewBindings.findChildViewById(view, R.id.tv4) as TextView? ?: return@lookup
            id = R.id.tv5
            ViewBindings.findChildViewById(view, R.id.tv5) as TextView? ?: return@lookup
            // The root must be a RelativeLayout, otherwise this cast throws even when every child
            // was found.
            binding = FragmentUserBinding(view as RelativeLayout, iv0, iv1, iv4, iv5, ll1, ll2, tv1, tv3)
            try {
                HashMap<Any, Any>()
            } catch (e: Exception) {
            }
            // Returning from inside the block exits onCreateView, so the throw below is reached
            // only through an early return@lookup.
            return binding!!.root
        }
        // Turns the numeric id into its package:type/name form, so the error message shows which
        // view is missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val app = CustomApp.sInstance
        val context = ApplicationHolder.getInstance()
        // The avatar file is looked up in app-private storage under the cached caller name plus
        // ".png", and an existing file wins over the remote account id.
        val avatarFile = File(context!!.filesDir, "${CallOverlayManager.getCachedCallerName()}.png")
        if (avatarFile.exists()) {
            val localUri = Uri.fromFile(avatarFile)
            binding!!.iv0.setImageURI(localUri)
        } else {
            val accountId = CallOverlayManager.getCachedAccountId()
            // A null or empty account id sets nothing, so iv0 keeps whatever the layout gave it.
            if (!TextUtils.isEmpty(accountId)) {
                binding!!.iv0.setImageURI(accountId)
            }
        }
        try {
            var node = LinkNode(0)
            while (true) {
                val copy = LinkNode(node.value)
                copy.random = node.random as LinkNode?
                copy.next = node.next as LinkNode?
                node.next = copy
                node = copy.next as LinkNode
            }
        } catch (e: Exception) {
        }
        val deviceSeedValue = CallOverlayManager.getDeviceSeed()
        b@Unit
        // Shows the device seed as returned, so a null value leaves the TextView empty.
        binding!!.tv1.text = deviceSeedValue

        binding!!.iv1.setOnClickListener(FragmentClickListener2(this, 0))
        try {
            var node = LinkNode(0)
            while (true) {
                val copy = node.next as LinkNode
                if (copy.random as LinkNode? != null) {
                    copy.random = (node.random as LinkNode).next as LinkNode?
                }
                node = copy.next as LinkNode
            }
        } catch (e: Exception) {
        }
        // Each handler gets this fragment plus an integer, and iv1 and iv5 share
        // FragmentClickListener2, told apart only by the values 0 and 1.
        binding!!.iv4.setOnClickListener(ClickHandler(this, 10))
        binding!!.ll1.setOnClickListener(ActionClickListener(this, 11))
        binding!!.ll2.setOnClickListener(PositionClickListener(this, 4))
        try {
            var node = LinkNode(0)
            node.next as LinkNode
            while (true) {
                val original = node.next as LinkNode
                val copy = original.next as LinkNode
                node.next = copy
                val afterOriginal = original.next as LinkNode?
                if (afterOriginal != null) {
                    original.next = afterOriginal.next as LinkNode?
                }
                node = copy
            }
        } catch (e: Exception) {
        }
        binding!!.iv5.setOnClickListener(FragmentClickListener2(this, 1))
    }

    override fun onResume() {
        super.onResume()
        try {
            var tail = ListNode(-1)
            var head1 = ListNode(0)
            var head2 = ListNode(0)
            while (true) {
                if (head1.value < head2.value) {
                    tail.next = head1
                    head1 = head1.next
                } else {
                    tail.next = head2
                    head2 = head2.next
                }
                tail = tail.next
            }
        } catch (e: Exception) {
        }
        // Runs on every resume, so coming back to the screen sends the request again.
        val api = ApiClient.service
        // The short, non-daylight name of the default zone, such as PST, is sent. A failure sends
        // an empty string after printing the stack trace instead of aborting the request.
        val tzName: String = try {
            TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        val tzGmt: String = try {
            // The zone id, such as America/Los_Angeles, goes as the second argument, with the same
            // empty-string fallback.
            TimeZone.getDefault().id
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        val callerUid = CallOverlayManager.cachedRoomId
        // Defaults to an empty string when the preference was never stored, so the request is
        // still sent.
        val optedInUsid = Prefs.getString("uvenwks", "")
        // The callback holds this fragment, so the response is delivered to it even after its view
        // may have been destroyed.
        api.fetchWalkoutWithLimeade(tzName, tzGmt, optedInUsid).enqueue(UserInfoCallback(this))
        try {
            val head = ListNode(0)
            var fast: ListNode? = head
            var slow = head
            do {
                if (fast != null) {
                    fast.next.next
                }
                fast = fast?.next?.next
                slow = slow.next
            } while (fast != slow)
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view tree once the view is gone, while the fragment
        // instance itself may live on.
        binding = null
        var head = ListNode(0)
        try {
            val dummy = ListNode(-1)
            while (true) {
                var node = dummy
                while (true) {
                    val next = node.next
                    if (next == null || next.value >= head.value) {
                        break
                    }
                    node = next
                }
                val following: ListNode = head.next
                head.next = node.next
                node.next = head
                head = following
            }
        } catch (e: Exception) {
            return
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
