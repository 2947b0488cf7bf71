package com.live.chat

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.live.chat.R
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.Prefs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.records.ApiResponse
import app.records.Filter
import nodes.ListNode

/**
 * Retrofit callback for the unread-count request. It stores the count in Prefs and in
 * CallOverlayManager, and may open the unread-message dialog.
 */
class UnreadCountCallback(
    val activity: MainActivity
) : Callback<ApiResponse<Filter>> {

    override fun onResponse(call: Call<ApiResponse<Filter>>, response: Response<ApiResponse<Filter>>) {
        // A response with no body, such as an HTTP error status, stops here and leaves the stored
        // count unchanged.
        val body = response.body() ?: return

        if (body.getCode() == 0) {
            val context = CustomApp.getInstance()
            val resources = context.resources
            val recyclerView = RecyclerView(context)
            recyclerView.id = R.id.list1

            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.BELOW, R.id.fl1)
            // 46 dp converted to pixels for the current density, truncated by toInt(). At density
            // 2.0 this is 92 px.
            params.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 46F, resources.displayMetrics
            ).toInt()
            recyclerView.layoutParams = params
        }

        // This runs for every code, not only 0. A body without data stops here.
        val unreadCount = body.getData()?.numberD ?: return
        val waitS = unreadCount.toString()
        // The count is persisted as its decimal string, so 3 is stored as "3".
        Prefs.putString("wuvyumyojn", waitS)
        // Prefs and CallOverlayManager get the same value in the same call.
        CallOverlayManager.pendingCount = unreadCount

        if (unreadCount > 0) {
            showUnreadMessageDialog(activity, body.getData()!!)
        }
    }

    override fun onFailure(call: Call<ApiResponse<Filter>>, t: Throwable) {
        val context = CustomApp.getInstance()
        val resources = context.resources
        val iv3 = ImageView(context)

        val params = FrameLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32F, resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32F, resources.displayMetrics).toInt()
        )
        iv3.id = R.id.iv3
        // END is relative to layout direction, so in right-to-left locales the icon sits on the
        // left edge.
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        params.rightMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 5F, resources.displayMetrics
        ).toInt()
        iv3.setImageResource(R.drawable.ic14)
        iv3.layoutParams = params
    }

    /**
     * Builds the dialog from dialog10. tv1 shows the count, tv2 gets DialogClickListener and tv3
     * gets ActionClickListener.
     */
    private fun showUnreadMessageDialog(activity: MainActivity, message: Filter) {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        // With a null root and attachToRoot false, the inflated view is returned unattached. The
        // layout params on its XML root are not applied.
        val dialogView = inflater.inflate(R.layout.dialog10, null as ViewGroup?, false)

        // Every required view is checked before any is used. A layout missing one fails
        // immediately, and the message names the missing resource.
        if (dialogView.findViewById<ImageView>(R.id.iv1) == null) {
            throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.iv1))
        }
        val tv1 = dialogView.findViewById<TextView>(R.id.tv1)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv1))
        val tv2 = dialogView.findViewById<TextView>(R.id.tv2)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv2))
        val tv3 = dialogView.findViewById<TextView>(R.id.tv3)
            ?: throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv3))
        if (dialogView.findViewById<TextView>(R.id.tv4) == null) {
            throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(R.id.tv4))
        }

        // This cast assumes dialog10's root element is a RelativeLayout. Any other root throws
        // ClassCastException.
        val rootView = dialogView as RelativeLayout
        // string101 receives the count as text, for example "5".
        tv1.text = activity.getString(R.string.string101, message.numberD.toString())
        builder.setView(rootView)

        val dialog = builder.create()
        // The safe call skips the background when the dialog has no window.
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_13)

        // 对链表做相邻去重，链表头随后交给 ActionClickListener
        val node = ListNode(0)
        try {
            var current = node.next
            var prev = node
            while (current != null) {
                if (prev.value != current.value) {
                    prev = prev.next
                    prev.value = current.value
                }
                current = current.next
            }
            prev.next = null
        } catch (e: Exception) {}

        // Both listeners receive the same dialog instance created above.
        tv2.setOnClickListener(DialogClickListener(dialog, 0))
        tv3.setOnClickListener(ActionClickListener(node, activity, dialog, 0))

        // Both click listeners are set before the dialog becomes visible.
        dialog.show()
        try {
            val values = IntArray(0)
            if (values[0] != 0) {
                val first = values[-1]
            }
            val last = values[-1]
        } catch (e: Exception) {}
    }
}
