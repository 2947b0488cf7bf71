/*
 * Handles the server reply to a category request from the main screen, and the request type it was
 * built with decides what happens to the returned item. Type 1 stores the item as the call
 * preview. Type 2 turns it into an incoming-message notice: if the sender's chat is already on
 * screen that chat is reloaded, otherwise a popup card goes into the shared float window, the chat
 * tab badge goes up and the chat list reloads. Every non-silent type 2 reply then schedules a call
 * a few seconds later. All state is shared through fields of CallOverlayManager, which other code
 * reads later.
 */
package com.live.chat

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.R
import com.facebook.drawee.view.SimpleDraweeView
import com.talrevio.floatwindow.FloatWindowHolder
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.showDelayedCall
import com.live.chat.base.FgActivity
import com.live.chat.base.removeFloatViewCoroutine
import com.live.chat.base.hideFloatWindowDelayed
import com.live.chat.base.PurchaseVerifier
import com.live.chat.fragment.ChatMessageFragment
import app.bindings.Dialog11Binding
import app.records.ItemHolder
import app.records.Pair2
import app.handlers.ClickHandler
import kotlinx.coroutines.launch
import app.records.ApiResponse
import app.records.FloatWindowInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import scopes.AppScope
import kotlin.random.Random

/**
 * One instance serves one request: requestType picks the branch in onResponse, and mainActivity is
 * passed on to the video preload.
 */
class ActionResponseCallback(type: Int, activity: MainActivity) :
    Callback<ApiResponse<ItemHolder>> {
    val requestType: Int = type
    val mainActivity: MainActivity = activity

    override fun onResponse(
        call: Call<ApiResponse<ItemHolder>>,
        response: Response<ApiResponse<ItemHolder>>
    ) {
        // A reply with no body, a code other than 0, no data, or the handled flag set does nothing
        // at all.
        val b = response.body()
        if (null != b) {
            if (b.code == 0) {
                val h = b.data
                if (null != h) {
                    // An item the server marks as handled produces nothing, whichever request type
                    // this is.
                    if (h.handled) {
                        return
                    }
                    // Type 1 only records the item as the call preview and queues a background
                    // preload of its video; nothing is shown on screen.
                    if (requestType == 1) {
                        val f = FloatWindowInfo()
                        f.address = h
                        CallOverlayManager.previewCall = f
                        MainActivity.enqueueVideoPreload(mainActivity, h.videoUrl)
                    } else if (requestType == 2) {
                        // The first pending call is kept: if one is already waiting, the new item
                        // does not replace it. For non-silent replies, only the new message is
                        // copied onto the waiting call below.
                        if (CallOverlayManager.pendingFloatCall == null) {
                            val f = FloatWindowInfo()
                            f.address = h
                            CallOverlayManager.pendingFloatCall = f
                            // The preload is queued only for a non-empty URL, because
                            // enqueueVideoPreload uses the URL as the name of its unique work.
                            if (!TextUtils.isEmpty(h.videoUrl)) {
                                MainActivity.enqueueVideoPreload(mainActivity, h.videoUrl)
                            }
                        }
                        var avatarUrl = ""
                        // A silent item shows nothing and schedules no call. It only posts a
                        // request with an empty text, and that reply goes to PurchaseVerifier.
                        if (h.silent) {
                            val body = Pair2()
                            body.textA = ""
                            ApiClient.service.submitAssault(0, body)
                                .enqueue(PurchaseVerifier())
                        } else {
                            if (CallOverlayManager.pendingFloatCall?.address != null) {
                                CallOverlayManager.pendingFloatCall?.address?.message = h.message
                            }
                            // Any earlier overlay job is cancelled before the new one is stored at
                            // the end of this branch, so at most one job is referenced at a time.
                            if (null != CallOverlayManager.overlayJob) {
                                CallOverlayManager.overlayJob?.cancel(null)
                            }
                            // f becomes 1 when the chat with this sender is already the current
                            // fragment; that chat then reloads in place and no popup is built.
                            var f = 0
                            var activity = (CustomApp.getInstance() as CustomApp).currentActivity
                            if (null != activity) {
                                if (activity is FgActivity) {
                                    val v = activity.currentFragment
                                    if (v is ChatMessageFragment) {
                                        // A match compares the sender's userId with the open
                                        // chat's roomId as strings; TextUtils.equals also counts
                                        // two nulls as equal.
                                        if (TextUtils.equals(h.user.userId, v.roomId)) {
                                            v.loadMessages(1)
                                            f = 1
                                        }
                                    }
                                }
                            }
                            if (f == 0) {
                                // The popup card is inflated from the application context, not
                                // from an activity.
                                val w = Dialog11Binding.inflate(LayoutInflater.from(CustomApp.getInstance()))
                                val avatarView = w.iv1 as SimpleDraweeView
                                val avatar = h.user?.avatar
                                if (avatar != null) {
                                    avatarUrl = avatar
                                }
                                // avatarUrl stays empty when the user has no avatar, and the image
                                // view is then left unset.
                                if (!TextUtils.isEmpty(avatarUrl)) {
                                    avatarView.setImageURI(avatarUrl)
                                }
                                (w.nameText as TextView).text = h.user?.nickname
                                if (null != h.message) {
                                    // Message types 1 and 2 show fixed resource strings in place
                                    // of the text; any other type shows message.text. With no
                                    // message, the content view keeps its layout default.
                                    when (h.message?.type) {
                                        1 -> {
                                            (w.contentText as TextView).text =
                                                CustomApp.getInstance().getString(R.string.string140)
                                        }

                                        2 -> {
                                            (w.contentText as TextView).text =
                                                CustomApp.getInstance().getString(R.string.string141)
                                        }

                                        else -> {
                                            (w.contentText as TextView).text = h.message?.text
                                        }
                                    }
                                }
                                // A tap on the card is handled by ClickHandler with this item and
                                // kind 5.
                                w.root.setOnClickListener(ClickHandler(h, 5))
                                // The current activity is read again here because it is the one
                                // the float window attaches to.
                                activity = (CustomApp.getInstance() as CustomApp).currentActivity
                                // The floating popup appears only when there is a current
                                // activity, the float window is not both showing and attached,
                                // overlays are not suppressed and no call is active.
                                if (null != activity
                                    && (!FloatWindowHolder.getManager().floatShowing || !FloatWindowHolder.getManager().floatReady)
                                    && !CallOverlayManager.isOverlaySuppressed
                                    && !CallOverlayManager.isCallActive()
                                ) {
                                    // The old content view is kept before the new card replaces
                                    // it, so it can be passed to removeFloatViewCoroutine together
                                    // with the activity.
                                    val floatView = FloatWindowHolder.builder.contentView
                                    val floatConfig = FloatWindowHolder.builder
                                    val layout = w.root
                                    floatConfig.contentView = layout
                                    FloatWindowHolder.getManager().attachToActivity(activity, false)
                                    AppScope.scope().launch { removeFloatViewCoroutine(floatView, activity) }
                                    val main = CallOverlayManager.mainActivity
                                    if (main != null) {
                                        // Tab index 2 is the chat list tab, since MainPagerAdapter
                                        // puts ChatListFragment at position 2. Its badge goes up
                                        // by one, and the tab strip redraws on the UI thread.
                                        main.tabs[2].badgeCount++
                                        main.runOnUiThread {
                                            (main.binding.firstView as RecyclerView).adapter?.notifyDataSetChanged()
                                        }
                                    }
                                    val chatList = CallOverlayManager.chatListFragment
                                    // The chat list reloads only while its page is visible, and
                                    // only when a ChatListFragment has been created.
                                    if (chatList != null && chatList.pageVisible) {
                                        chatList.loadList(1)
                                    }
                                }
                                // A new overlay job starts whether or not the popup was attached
                                // above.
                                CallOverlayManager.overlayJob = AppScope.scope().launch { hideFloatWindowDelayed() }
                            }
                            // The delay is 3, 4 or 5 whole seconds because IntRange(3, 5) includes
                            // both ends; a draw of 4 gives 4000 ms. The call is scheduled both
                            // when the chat is open and when a popup path runs.
                            val range = IntRange(3, 5)
                            val delayMs = range.random(Random.Default) * 1000L
                            AppScope.scope().launch { showDelayedCall(delayMs, h) }
                        }
                    }
                }
            }
        }
    }

    /**
     * A failed request changes no shared state and shows nothing.
     */
    override fun onFailure(call: Call<ApiResponse<ItemHolder>>, t: Throwable) {
        val context: Context = CustomApp.getInstance()
        context.resources
        val view = ImageView(context)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        view.id = R.id.iv2
        view.layoutParams = params
    }
}
