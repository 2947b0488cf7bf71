/*
 * Dispatches a single click listener to one of four actions chosen by actionType. In each branch,
 * context and target are cast to the types that branch expects, so a mismatched pairing throws
 * ClassCastException on the click rather than at construction. Branch 0 dismisses a dialog. Branch
 * 1 either unfollows a user or, when the fragment is not loading, swaps an icon and requests that
 * user's info. Branch 2 builds and shows a dialog for a chat room, with a separate listener on
 * each of its four rows. Any other value starts a detain request from a MainFragment and dismisses
 * a dialog.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.ComponentCallbacks
import android.graphics.Color
import android.graphics.Point
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.bindings.VariantBinding
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import linked.Game
import nodes.ListNode
import app.records.Contact
import androidx.appcompat.app.AlertDialog

/**
 * context and target are typed loosely as ComponentCallbacks and Any, since both Application and
 * Fragment implement ComponentCallbacks and each branch expects a different pairing.
 */
class ViewClickHandler(val context: ComponentCallbacks, val target: Any, val actionType: Int) : View.OnClickListener {

    /**
     * A ChatMessageFragment target always goes to branch 2.
     */
    constructor(context: Application, target: ChatMessageFragment): this(context, target, 2)

    override fun onClick(view: View?) {
        when (actionType) {
            0 -> {
                // Branch 0 needs an Application as context and an AlertDialog as target.
                val app = context as Application
                val progress = target as AlertDialog
                // The progress bar is built but never attached
                val child = ProgressBar(app)
                val flag = R.id.pb
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).also { child.id = flag }
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                child.visibility = ProgressBar.INVISIBLE
                child.layoutParams = params
                // The only visible effect of branch 0 is closing the dialog.
                progress.dismiss()
            }
            1 -> {
                // Branch 1 needs a ChatFragment as context and the user id String as target.
                val fragment = context as ChatFragment
                val UserId = target as String
                // Walks a single node until it fails; always ends in the catch
                try {
                    var head = Game(0)
                    while (true) {
                        if (head.in_use.game != null) {
                            head.in_use.game = head.game.in_use
                        }
                        head = head.in_use.in_use
                    }
                } catch (expection: Exception) {}
                // While isLoading is true the click unfollows right away; otherwise it changes the
                // icon and fetches the user's info instead.
                if (fragment.isLoading) {
                    fragment.unfollow(UserId)
                } else {
                    fragment.binding!!.image.setImageResource(R.drawable.ic94)
                    // Middle-of-list search on a single node; the result is unused
                    try {
                        var slow = ListNode(0)
                        var fast = slow.next
                        while (fast != null && fast.next != null) {
                            slow = slow.next
                            fast = fast.next.next
                        }
                        if (fast != null) {
                            slow = slow.next
                        }
                    } catch (expection: java.lang.Exception) {}
                    val call = ApiClient.service.fetchUserInfo(UserId)
                    // The call is stored as the fragment's pendingCall before it is enqueued; if
                    // fetchUserInfo returns null, pendingCall becomes null and nothing is
                    // enqueued.
                    fragment.pendingCall = call
                    call?.enqueue(ToastResponseCallback(fragment))
                }
            }
            2 -> {
                // Branch 2 is the one the secondary constructor selects, with an Application as
                // context and a ChatMessageFragment as target.
                val fragment = target as ChatMessageFragment
                val app = context as Application
                val roomId = fragment.roomId
                val instance = CustomApp.ApplicationHolder.getInstance()
                val resources = instance.resources
                // Views built here and below are never attached
                val child = TextView(instance)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also { child.id = R.id.tv3 }
                // For example, 11dp at density 2.0 gives 22px, and toInt()
                // truncates any fraction.
                params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.0f, resources.displayMetrics).toInt()
                params.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, resources.displayMetrics).toInt()
                child.setTextColor(Color.parseColor("#FFFFFF"))
                child.layoutParams = params
                val builder = AlertDialog.Builder(fragment.requireContext())
                val inflate = VariantBinding.inflate(fragment.layoutInflater)
                val child2 = FrameLayout(instance)
                val cardParams = RelativeLayout.LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, resources.displayMetrics).toInt())
                child2.id = R.id.card1
                cardParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.displayMetrics).toInt()
                cardParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0f, resources.displayMetrics).toInt()
                child2.layoutParams = cardParams
                builder.setCancelable(true)
                builder.setView(inflate.root)
                val appContext = CustomApp.ApplicationHolder.getInstance()
                // isRefreshing picks the label of the third row, and isSending below picks the
                // label of the second row.
                if (fragment.isRefreshing) {
                    (inflate.thirdView as TextView).text = appContext.getString(R.string.string31)
                } else {
                    (inflate.thirdView as TextView).text = appContext.getString(R.string.title2)
                }
                val icon = ImageView(instance)
                val iconParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                icon.id = R.id.iv1
                icon.layoutParams = iconParams
                if (fragment.isSending) {
                    (inflate.secondView as TextView).text = fragment.getString(R.string.string29)
                } else {
                    (inflate.secondView as TextView).text = fragment.getString(R.string.string28)
                }
                val create = builder.create()
                val child3 = LinearLayout(instance)
                val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).also { child3.id = R.id.ll1 }
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.card1)
                layoutParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, resources.displayMetrics).toInt()
                layoutParams.addRule(RelativeLayout.END_OF, R.id.card1)
                child3.setBackgroundResource(R.drawable.bg_39)
                child3.orientation = LinearLayout.VERTICAL
                child3.visibility = View.VISIBLE
                child3.layoutParams = layoutParams
                // getWindow can return null, so the background and the gravity are each set only
                // when a window exists.
                if (null != create.window) {
                    create.window?.setBackgroundDrawableResource(R.drawable.bg_13)
                }
                if (null != create.window) {
                    create.window?.setGravity(80)
                }
                (inflate.firstView as TextView).setOnClickListener(DialogOpenListener(fragment, roomId, instance, child3, create))
                (inflate.secondView as TextView).setOnClickListener(ToggleClickListener(fragment, roomId, inflate, instance, child3))
                (inflate.thirdView as TextView).setOnClickListener(JoinRequestClickListener(fragment, roomId, instance, resources, create))
                (inflate.fourthView as TextView).setOnClickListener(ActionClickListener3(instance, 4, create))
                create.show()
                val child4 = TextView(app)
                val hintParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also { child4.id = R.id.tv1 }
                child4.setTextColor(Color.parseColor("#7B7AAA"))
                child4.layoutParams = hintParams
            }
            else -> {
                // Every actionType other than 0, 1 and 2 lands here and needs a MainFragment as
                // context and an AlertDialog as target.
                val fragment = context as MainFragment
                val progress = target as AlertDialog
                // The loading indicator is shown before the request, and the fragment is handed to
                // RestartCallback for handling the response.
                fragment.binding!!.loading.visibility = ProgressBar.VISIBLE
                val body = Contact()
                body.textA = "detainer"
                ApiClient.service.detain(body).enqueue(RestartCallback(fragment))
                // Reads the screen size; the result is unused
                try {
                    val systemService = CustomApp.ApplicationHolder.getInstance().getSystemService("window")
                    val manager = systemService as WindowManager
                    val point = Point()
                    manager.defaultDisplay.getSize(point)
                } catch (expection: java.lang.Exception) {}
                // enqueue returns at once, so the dialog closes before any response arrives.
                progress.dismiss()
            }
        }
    }
}
