/*
 * Handles a click on a dialog action by firing one of two asynchronous API requests and then
 * closing the dialog. The constructor's mode picks the request and fixes how the three untyped
 * values are cast. In mode 0, fetchCautel runs for the session's aid and its result goes to
 * ResponseCallback3. In any other mode, fetchChinch runs with the extra string and the boxed text,
 * and the call is stored on the owning ChatMessageFragment. The dialog is dismissed in both
 * branches without waiting for the response.
 */
package com.live.chat.fragment

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import nodes.ListNode
import app.records.Session
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.CustomApp.ApplicationHolder
import com.live.chat.base.ApiClient
import kotlin.jvm.internal.Ref

/**
 * target, param and extra are stored as Any and cast only when clicked, so a value of the wrong
 * type for the chosen mode fails with a ClassCastException at click time, not at construction.
 */
class ActionClickListener4(
    val target: Any,
    val param: Any,
    val extra: Any,
    val dialog: AlertDialog,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Mode 0 expects DismissFragment, Session and ListNode; any other mode expects
        // ObjectRef<String>, ChatMessageFragment and String.
        when (mode) {
            0 -> {
                val dismissFragment = target as DismissFragment
                val target = param as Session
                val head = extra as ListNode
                // The request is only enqueued here, so the dialog below closes at once and the
                // response reaches ResponseCallback3 later, holding the DismissFragment.
                ApiClient.service.fetchCautel(
                    target.aid
                ).enqueue(ResponseCallback3(dismissFragment))
                var fast: ListNode = head
                var slow: ListNode = head
                try {
                    while (true) {
                        if (fast.next?.next?.next == null) break
                        fast = fast.next.next
                        slow = slow.next
                    }
                    slow.next = slow.next.next
                } catch (e: Exception) {
                }
                dialog.dismiss()
            }
            else -> {
                // An ObjectRef is the box Kotlin uses for a captured var, so element gives the
                // text as it stands at click time, not when the listener was built.
                val ref = target as Ref.ObjectRef<String>
                val owner = param as ChatMessageFragment
                val extraData = extra as String
                // An empty string sends no request, but the dialog is still dismissed below, so
                // the click silently does nothing beyond closing.
                if (ref.element.isNotEmpty()) {
                    val content = ref.element
                    val app = CustomApp.sInstance
                    val application = ApplicationHolder.getInstance()
                    val res = application!!.resources
                    val iv: ImageView = ImageView(application).apply {
                        id = R.id.iv1
                        layoutParams = RelativeLayout.LayoutParams(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                66f,
                                res!!.displayMetrics
                            ).toInt(),
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                66f,
                                res.displayMetrics
                            ).toInt()
                        ).apply {
                            addRule(RelativeLayout.CENTER_HORIZONTAL)
                            topMargin = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                3f,
                                res.displayMetrics
                            ).toInt()
                        }
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }

                    // The call object is kept on the fragment before it is enqueued, so the
                    // fragment can reach the request that is in flight.
                    owner.blockCall = ApiClient.service.fetchChinch(
                        extraData, content
                    )
                    // blockCall is a mutable property, so the safe call reads it again rather than
                    // relying on the value assigned just above.
                    owner.blockCall?.enqueue(
                        ToastErrorCallback(
                            application,
                            owner
                        )
                    )
                }
                // Runs whether or not a request was sent, so this branch always closes the dialog.
                dialog.dismiss()
            }
        }
    }
}
