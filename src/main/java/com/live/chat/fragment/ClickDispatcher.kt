/*
 * Handles clicks for several screens with one class. Its four constructor slots are untyped and
 * are cast inside onClick according to kind, so each branch decides what owner, payload, context
 * and resources must hold. A mismatched combination fails with ClassCastException only when the
 * view is clicked, not when the listener is built. State that must survive between clicks, such as
 * the saved volume or the typed text, comes in through Kotlin Ref holders the caller shares. Each
 * click reads or writes the element of those holders.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import com.live.chat.base.PermissionHelper
import kotlin.jvm.internal.Ref
import app.records.CountryInfo
import app.records.OrderInfo

/**
 * Click listener shared by several screens; [kind] selects the action:
 * 0 toggles the mute state, 1 requests camera and microphone permissions,
 * 2 submits the entered content for a user, anything else toggles the country list.
 */
class ClickDispatcher(
    val owner: Any?,
    val payload: Any?,
    val context: Any?,
    val resources: Any?,
    val kind: Int
) : View.OnClickListener {

    /**
     * Fixes kind to 1 and reorders the arguments so the dialog lands in payload and the fragment
     * in owner, matching the casts in branch 1.
     */
    constructor(dialog: AlertDialog, ctx: Application, res: Resources, owner: LiveRoomFragment3) :
        this(owner, dialog, ctx, res, 1)

    /**
     * Nothing checks kind against the argument types, so the casts in each branch must match how
     * the instance was constructed.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val frag = owner as LiveRoomFragment3
                // The element persists across clicks: a mute click stores the player volume here
                // so the following unmute click can restore it.
                val prevVolumeRef = payload as Ref.FloatRef
                val application = context as Application
                val res = resources as Resources
                // Read before the toggle, so on an unmute click this is the volume saved by the
                // previous mute click.
                val prevVolume = prevVolumeRef.element
                // After this line, isReady being true means audio is being silenced; the icon and
                // the volume handling both follow it.
                frag.isReady = !frag.isReady
                // Mode 2 silences the local player by volume; every other mode mutes remote
                // streams through the RTC engine instead.
                if (frag.roomMode == 2) {
                    if (frag.isReady) {
                        // Example: a volume of 0.8 is saved and the player is set to 0, then the
                        // next click restores 0.8. With no player, 0 is saved.
                        prevVolumeRef.element = frag.binding.playerView.player?.volume ?: 0f
                        frag.binding.playerView.player?.volume = 0f
                    } else if (prevVolume > 0f) {
                        // Reached only when the saved volume is above 0, so a saved 0 leaves the
                        // current volume unchanged.
                        frag.binding.playerView.player?.volume = prevVolume
                    }
                } else {
                    val appContext = CustomApp.getInstance()
                    val appResources = appContext.resources
                    ImageView(appContext).apply {
                        id = R.id.iv1
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            TypedValue.applyDimension(
                                1,
                                0f,
                                appResources.displayMetrics
                            ).toInt()
                        ).apply {
                            weight = 1f
                        }
                    }
                    // If the engine is null no mute happens, but isReady and the button icon still
                    // change.
                    RtcHolder.engine?.muteAllRemoteAudioStreams(frag.isReady)
                }
                // The icon shows ic24 while muted and ic23 otherwise.
                if (frag.isReady) {
                    val toast = TextView(application).apply {
                        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, res.displayMetrics).toInt()
                        }
                        setText(R.string.string35)
                        setTextColor(Color.parseColor("#FFFFFF"))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                    }
                    frag.binding.muteButton.setImageResource(R.drawable.ic24)
                } else {
                    frag.binding.muteButton.setImageResource(R.drawable.ic23)
                }
            }
            1 -> {
                val dialog = payload as AlertDialog
                val context1 = context as Application
                val resources1 = resources as Resources
                val frag = owner as LiveRoomFragment3
                val permissionHelper = PermissionHelper(
                    "android.permission.CAMERA",
                    "android.permission.RECORD_AUDIO"
                )
                // The callback is attached before requestPermissions so the result is delivered
                // with the app context, resources and fragment.
                permissionHelper.callback = LiveRoomPermissionCallback(context1, resources1, frag)
                permissionHelper.requestPermissions()
                // The dialog closes as soon as the request starts, without waiting for the user's
                // answer.
                dialog.dismiss()
            }
            2 -> {
                // The element is read at click time, so it holds whatever text was entered by
                // then, not the value when the listener was created.
                val face = owner as Ref.ObjectRef<String>
                val fragment = payload as ChatFragment
                val uid = context as String
                val alertDialog = resources as AlertDialog
                val content = face.element
                // Empty text sends no request, but the dialog is still dismissed below.
                if (content.isNotEmpty()) {
                    try {
                        "".toCharArray()
                    } catch (e: Exception) {
                    }
                    val call = ApiClient.service.fetchChinch(uid, content)
                    // Stored on the fragment before enqueue so the fragment holds the pending
                    // request.
                    fragment.closeCall = call
                    // If fetchChinch returns null nothing is enqueued; otherwise UnfollowCallback
                    // receives the response along with the fragment and uid.
                    call?.enqueue(UnfollowCallback(fragment, uid))
                }
                alertDialog.dismiss()
            }
            else -> {
                val navigator = owner as WalletDialogFragment
                val crashPkg = payload as OrderInfo
                // This list backs adapterRef and is changed in place, so the adapter sees the new
                // entries without being rebuilt.
                val destinationRef = context as MutableList<CountryInfo>
                val adapterRef = resources as WalletDialogFragment.CountryAdapter
                val appContext = CustomApp.getInstance()
                val appResources = appContext.resources
                FrameLayout(appContext).apply {
                    val params = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    id = R.id.fl2
                    params.addRule(RelativeLayout.BELOW, R.id.fl1)
                    setBackgroundColor(Color.parseColor("#373467"))
                    layoutParams = params
                }
                // Visible becomes GONE; GONE or INVISIBLE becomes VISIBLE.
                if ((navigator.binding.footer as RecyclerView).visibility == View.VISIBLE) {
                    (navigator.binding.footer as RecyclerView).visibility = View.GONE
                } else {
                    (navigator.binding.footer as RecyclerView).visibility = View.VISIBLE
                }
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    leftMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12f,
                        appResources.displayMetrics
                    ).toInt()
                }
                // The list is replaced only when the order carries countries. A null detail or
                // null list keeps the current items. Example: 5 old entries and 3 new ones leave
                // exactly 3 after clear and addAll.
                crashPkg.lipocyteDetail?.countries?.let { countries ->
                    destinationRef.clear()
                    destinationRef.addAll(countries)
                    // The whole content was replaced, so the full data set is refreshed.
                    adapterRef.notifyDataSetChanged()
                }
            }
        }
    }
}
