/*
 * Routes clicks from two screens through one listener, picking the branch by kind. With kind 0, a
 * click unlinks the node just after the midpoint of the given linked list, moves the main pager to
 * page 2 together with its tab, and then closes the dialog. Any other kind lazily creates the chat
 * fragment's grid dialog, wiring it to the fragment's room id and a GiftBoardRenderer2 listener,
 * and then shows it under the fragment's child fragment manager. The dialog instance is stored on
 * the fragment, so it outlives this listener between clicks.
 */
package com.live.chat

import android.app.Application
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.live.chat.R
import com.live.chat.fragment.GiftBoardRenderer2
import com.live.chat.fragment.GridDialogFragment
import com.live.chat.fragment.ChatMessageFragment
import nodes.ListNode

/**
 * Dispatches on kind: 0 casts owner, context and extra to ListNode, MainActivity and AlertDialog;
 * any other value casts them to ChatMessageFragment, Application and Resources. A mismatched
 * combination throws ClassCastException on click.
 */
class ActionClickListener(
    val owner: Any,
    val context: ContextWrapper,
    val extra: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val head = owner as ListNode
                val ctx = context as MainActivity
                val dialog = extra as AlertDialog
                var fast: ListNode? = head
                var slow: ListNode = head
                try {
                    // fast advances two nodes and slow one per pass, so slow stops at the middle
                    // once fast can no longer step two nodes.
                    while ((fast?.next?.next?.also {
                            fast = it
                        }) != null
                    ) {
                        slow = slow.next!!
                    }
                    // Unlinks the node after slow. With five nodes A to E, fast stops on E and
                    // slow on C, so D is dropped. With four nodes A to D, slow stops on B, so C is
                    // dropped. A one-node list has no slow.next, so the !! throws and the empty
                    // catch skips the unlink, while the page switch below still runs.
                    slow.next = slow.next!!.next
                } catch (e: Exception) {
                }
                (ctx.binding.secondView as ViewPager2).setCurrentItem(2, false)
                // The strip follows the page, so the chat tab shows as the selected one.
                ctx.TabSelectListener().invoke(2)
                dialog.dismiss()
            }

            else -> {
                val fragment = owner as ChatMessageFragment
                val application = context as Application
                val resources = extra as Resources

                // The dialog is built and stored only on the first click. Later clicks skip this
                // block and reuse it, so its uid, type and listener keep the values from that
                // first click, including the roomId read then.
                if (fragment.gridDialog == null) {
                    val bundle = Bundle()
                    val gridDialog = GridDialogFragment()
                    gridDialog.arguments = bundle
                    fragment.gridDialog = gridDialog
                    val app = CustomApp.sInstance
                    val appResources = app.resources
                    val image = ImageView(app)
                    val imageParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                    image.id = R.id.iv2
                    // At density 2.0, 13 dp gives 26 px; toInt truncates any
                    // fraction.
                    imageParams.leftMargin =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.0f, appResources.displayMetrics).toInt()
                    imageParams.topMargin =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, appResources.displayMetrics).toInt()
                    imageParams.rightMargin =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.0f, appResources.displayMetrics).toInt()
                    imageParams.bottomMargin =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, appResources.displayMetrics).toInt()
                    image.setBackgroundResource(R.drawable.bg_34)
                    image.layoutParams = imageParams
                    val dialogFragment = fragment.gridDialog
                    if (dialogFragment != null) {
                        val uid = fragment.roomId
                        val listener = GiftBoardRenderer2(fragment, app, appResources)
                        dialogFragment.uid = uid
                        dialogFragment.type = 0
                        dialogFragment.listener = listener
                    }
                }

                val context = CustomApp.sInstance
                val contextResources = context.resources
                val icon = ImageView(context)
                // The icon is 19 by 13 dp, which is 57 by 39 px at density 3.0, with an 18 px left
                // margin from 6 dp.
                val iconParams = RelativeLayout.LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19.0f, contextResources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.0f, contextResources.displayMetrics).toInt()
                )
                icon.id = R.id.iv1
                iconParams.leftMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, contextResources.displayMetrics).toInt()
                icon.layoutParams = iconParams

                // This runs on every click, showing the stored dialog whether it was created just
                // now or earlier.
                fragment.gridDialog?.show(fragment.childFragmentManager, "onsewrjm")

                // Unlike the views above, the card uses the application and resources passed into
                // this listener, so its size follows their display metrics. At density 2.0 the 60
                // dp square is 120 by 120 px with a 24 px left margin.
                val card = FrameLayout(application)
                val cardParams = RelativeLayout.LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, resources.displayMetrics).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, resources.displayMetrics).toInt()
                )
                card.id = R.id.card1
                cardParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                cardParams.leftMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.displayMetrics).toInt()
                card.layoutParams = cardParams
            }
        }
    }
}
