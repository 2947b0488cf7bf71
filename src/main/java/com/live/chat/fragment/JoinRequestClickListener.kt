/*
 * Handles a click in a join-request dialog by sending either a recall or a request for the given
 * uid through the shared API service. The Retrofit call is stored on the fragment and enqueued
 * with a callback that reports back to that fragment. The fragment's isRefreshing flag picks the
 * action and is cleared after every click, and the dialog is dismissed on every click.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient

/**
 * The dialog is passed in so that a click can close it; uid identifies the target of both API
 * calls.
 */
internal class JoinRequestClickListener(private val fragment: ChatMessageFragment, private val uid: String, private val appContext: Application, private val res: Resources, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        // isRefreshing selects the recall path. It is cleared at the end of every click, so only
        // the first click after it is set takes this branch.
        if (fragment.isRefreshing) {
            // Storing the call on the fragment replaces any earlier recallCall and keeps the
            // in-flight request reachable from the fragment; StatusCallback receives the outcome.
            fragment.recallCall = ApiClient.service.recall(uid)
            fragment.recallCall?.enqueue(StatusCallback(fragment))
        } else {
            val context = CustomApp.ApplicationHolder.getInstance()
            val contextResources = context.resources
            LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, contextResources.displayMetrics).toInt()
                    rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, contextResources.displayMetrics).toInt()
                }
                orientation = LinearLayout.VERTICAL
            }
            // The request call is stored on the fragment in the same way, with CallStatusCallback
            // handling the response.
            fragment.requestCall = ApiClient.service.request(uid)
            fragment.requestCall?.enqueue(CallStatusCallback(fragment))
        }
        FrameLayout(appContext).apply {
            layoutParams = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F, res.displayMetrics).toInt(),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F, res.displayMetrics).toInt()).apply {
                id = com.live.chat.R.id.card1
                leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12F, res.displayMetrics).toInt()
                topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14F, res.displayMetrics).toInt()
            }
        }
        // enqueue is asynchronous, so the dialog closes at once, before either request completes.
        dialog.dismiss()
        // Cleared only after the call has been queued, so the next click takes the request branch
        // unless something sets the flag again.
        fragment.isRefreshing = false
    }
}
