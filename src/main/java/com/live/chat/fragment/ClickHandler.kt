/*
 * Click listener for two unrelated screens. With type 0 it opens the live-room text input: it
 * shows the overlay, focuses et1 and raises the soft keyboard. With any other type it unfollows a
 * streamer through ChatFragment, closes the confirmation dialog and clears the fragment's
 * isLoading flag.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.live.chat.CustomApp
import com.live.chat.base.SoftInputResultReceiver

/**
 * One listener for two actions, chosen by type. first and second are cast for each type. Type 0
 * needs LiveRoomFragment3, Application and Resources. Any other type needs ChatFragment, a
 * String uid and the dialog. A mismatch throws ClassCastException on click.
 */
class ClickHandler(
    val fragment: Fragment,
    val first: Any?,
    val second: Any?,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // Type 0 path: first and second are cast without checks, so the caller must pass the
            // Application first and its Resources second.
            0->{
                val liveRoom = fragment as LiveRoomFragment3
                val application = first as Application
                val resources = second as Resources
                liveRoom.binding.overlay.visibility = View.VISIBLE
                liveRoom.binding.et1.requestFocus()
                val emoji = ImageView(application).apply {
                    id = com.live.chat.R.id.iv1
                    // Both sides are 32dp converted to pixels with the current display metrics; at
                    // density 2.0 that gives a 64 px square.
                    layoutParams = FrameLayout.LayoutParams(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics
                        ).toInt(),
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics
                        ).toInt()
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                        // 11dp left margin, e.g. 22 px at density 2.0; toInt drops any fractional
                        // pixel.
                        leftMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 11f, resources.displayMetrics
                        ).toInt()
                    }
                    setImageResource(com.live.chat.R.drawable.ic7)
                }
                val editText = liveRoom.binding.et1
                // The input method service is looked up from the application singleton, not from
                // the Application passed in first.
                val context = CustomApp.sInstance
                val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val progressBar = ProgressBar(context).apply {
                    id = com.live.chat.R.id.pb
                    // A height of 0dp converts to 0 px at any density.
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 0f, context.resources.displayMetrics
                        ).toInt()
                    ).apply {
                        addRule(
                            RelativeLayout.CENTER_IN_PARENT
                        )
                    }
                    visibility = View.GONE
                }
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
                editText.requestFocus()
                // Handler() binds to the calling thread's Looper, which is the main thread during
                // onClick. Results sent to the receiver are posted to that thread.
                val handler = Handler()
                val shown = manager.showSoftInput(
                    editText,
                    0,
                    SoftInputResultReceiver(handler)
                )
                val layoutForEmoji = LinearLayout(context).apply {
                    id = com.live.chat.R.id.ll1
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    orientation = LinearLayout.VERTICAL
                    setBackgroundResource(com.live.chat.R.drawable.bg_28)
                }
                // showSoftInput returns false when the input method does not accept the request.
                // In that case a forced toggle is tried instead.
                if (!shown) manager.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            }
            else->{
                // The uid is unfollowed first, then the dialog is dismissed, and only then
                // isLoading is reset. ToastResponseCallback sets this same flag to true on a
                // successful response.
                val chatFragment = fragment as ChatFragment
                val streamerUid = first as String
                val existingDialog = second as androidx.appcompat.app.AlertDialog
                chatFragment.unfollow(streamerUid)
                existingDialog.dismiss()
                chatFragment.isLoading = false
            }
        }
    }
}
