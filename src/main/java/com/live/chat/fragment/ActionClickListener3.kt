/*
 * Handles a click by running one of five branches picked by actionType. Each branch reads target
 * and data as the specific types it needs. Actions 0 and 1 open screen 103: the first also
 * dismisses a dialog and calls the host's handleCallEnd, and the second passes a chat item's
 * userId. Action 2 uses CallOverlayManager counters, the host's retryCount and camera plus
 * microphone permission to choose between an error dialog, a FragmentSheetDialog, screen 109 and a
 * permission dialog. Action 3 finishes the host activity, and any other value dismisses a dialog.
 */
package com.live.chat.fragment

import android.Manifest
import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.records.ChatItemHolder
import app.bindings.CardItemBinding
import com.live.chat.R
import com.facebook.drawee.view.SimpleDraweeView
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.base.PermissionHelper

/**
 * target and data are untyped, so each `as` cast in onClick throws ClassCastException at click
 * time if they do not fit the branch for actionType; for example, actionType 2 needs a
 * ChatFragment and a String.
 */
class ActionClickListener3(
    private val target: Any,
    private val actionType: Int,
    private val data: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                val host = target as LiveRoomFragment2
                val dialog = data as AlertDialog
                // requireContext throws IllegalStateException when the fragment is detached, and
                // because it runs first, a detached host leaves the dialog open and handleCallEnd
                // uncalled.
                FgActivity.IntentLauncher.start(host.requireContext(), 103, null)
                dialog.dismiss()
                host.handleCallEnd()
            }
            1 -> {
                val holder = target as LiveRoomFragment2.MessageHolder
                val item = data as ChatItemHolder
                val context = holder.context
                // With no context the click does nothing: no bundle is built and no screen opens.
                if (context != null) {
                    val bundle = Bundle()
                    bundle.putInt("lmwvuen", 1)
                    bundle.putInt("ldfgxekk", 12)
                    // The same userId goes in under two keys, alongside three fixed int flags.
                    bundle.putString("lmyvyweu", item.userId)
                    bundle.putInt("ouiwenvksl", 1)
                    bundle.putString("ouiwebvuehfns", item.userId)
                    FgActivity.IntentLauncher.start(context, 103, bundle)
                }
            }
            2 -> {
                val host = target as ChatFragment
                val hostId = data as String
                val total = CallOverlayManager.pendingTotal
                val activeCount = CallOverlayManager.activeCallCount
                // The checks run in this order, so a pendingTotal of exactly 1 shows the error
                // dialog even when permissions are granted. For example, pendingTotal 2,
                // activeCallCount 3 and retryCount 3 shows the sheet because 3 <= 3, while
                // activeCallCount 4 falls through to the permission check.
                if (total == 1) {
                    CallOverlayManager.showErrorDialog(host.requireContext(), host.layoutInflater)
                } else if (activeCount <= host.retryCount) {
                    val bundle = Bundle()
                    val fragment = FragmentSheetDialog()
                    fragment.setArguments(bundle)
                    val fm = host.fragmentManager
                    // A null fragmentManager skips the sheet without any other effect.
                    if (fm != null) {
                        fragment.show(fm, "omowccviern")
                    }
                } else if (PermissionHelper.hasPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    val bundle = Bundle()
                    bundle.putString("lymphad", hostId)
                    bundle.putString("moivnis", host.hostName)
                    bundle.putString("ionwdivn", host.hostAvatarUrl)
                    // Screen 109 receives hostId, hostName and hostAvatarUrl under lymphad,
                    // moivnis and ionwdivn, the same keys ItemActionLambda and PermissionCallback2
                    // use for their 109 launches.
                    FgActivity.IntentLauncher.start(host.requireContext(), 109, bundle)
                } else {
                    // Without both permissions, a dialog is shown whose permText listener gets the
                    // same hostId, hostName and avatarUrl as the launch branch.
                    val avatarUrl = host.hostAvatarUrl
                    val hostName = host.hostName

                    val builder = AlertDialog.Builder(host.requireContext())
                    val view = CardItemBinding.inflate(host.layoutInflater)
                    val app = CustomApp.getInstance()
                    val resources = app.getResources()

                    createLabel2(app, 20.0f)

                    val avatar: SimpleDraweeView = view.iv1
                    // An empty avatarUrl leaves the avatar unset.
                    prepareView(avatarUrl, avatar)

                    val title = host.getString(R.string.string47)
                    view.titleText.setText(title)
                    builder.setView(view.rootLayout)

                    val dialog = builder.create()
                    val divider = ImageView(app)
                    val dividerParams = LinearLayout.LayoutParams(
                        -1,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, resources.displayMetrics).toInt()
                    )
                    divider.setId(R.id.iv3)
                    dividerParams.weight = 1.0f
                    divider.setLayoutParams(dividerParams)

                    // getWindow can return null, in which case the dialog keeps its default
                    // background.
                    val window = dialog.getWindow()
                    if (window != null) {
                        window.setBackgroundDrawableResource(R.drawable.bg_13)
                    }

                    // The binding's listLayout must be a TextView, or this cast throws
                    // ClassCastException before the dialog is shown.
                    val permText = view.listLayout as TextView
                    permText.setText(host.getString(R.string.string48))

                    val sub = view.subtitleText
                    sub.setOnClickListener(DialogClickListener3(app, dialog))

                    permText.setOnClickListener(
                        PermissionClickListener(
                            dialog,
                            app,
                            resources,
                            hostId,
                            hostName,
                            avatarUrl,
                            host
                        )
                    )

                    val badge = TextView(app)
                    val badgeParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    badge.setId(R.id.tv1)
                    badgeParams.leftMargin = TypedValue.applyDimension(
                        1,
                        4.0f,
                        resources.displayMetrics
                    ).toInt()
                    badge.setTextColor(Color.parseColor("#FFFFFF"))
                    badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                    badge.setTypeface(Typeface.DEFAULT_BOLD)
                    badge.setLayoutParams(badgeParams)

                    dialog.show()
                }
            }
            3 -> {
                val fragment = target as ChatMessageFragment
                val app = data as Application
                // requireActivity throws IllegalStateException if the fragment has no activity;
                // otherwise the hosting activity is finished.
                fragment.requireActivity().finish()
                val cover = ImageView(app)
                val coverParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                cover.setId(R.id.iv1)
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP)
                cover.setLayoutParams(coverParams)
            }
            else -> {
                // 默认：dismiss dialog
                val app = target as Application
                val dialog = data as AlertDialog
                val overlay = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                val v = ImageView(app)
                v.setId(R.id.iv1)
                v.setLayoutParams(overlay)
                dialog.dismiss()
            }
        }
    }

    /**
     * The density argument is treated as a dp amount and converted to pixels, then truncated by
     * toInt, so 20 at a display density of 2.625 gives 52.5 and a 52 px margin. setGravity(1) is
     * Gravity.CENTER_HORIZONTAL.
     */
    private fun createLabel2(app: Application, density: Float) {
        val label = TextView(app)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        label.setId(R.id.tv2)
        label.setGravity(1)
        params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, density, app.getResources().displayMetrics).toInt()
        label.setTextColor(Color.parseColor("#FFFFFF"))
        label.setLayoutParams(params)
    }

    /**
     * Because url is a non-null String, TextUtils.isEmpty is true here only for an empty string;
     * any other value goes to Fresco through setImageURI as a URI string.
     */
    private fun prepareView(url: String, container: SimpleDraweeView) {
        if (!TextUtils.isEmpty(url)) {
            container.setImageURI(url)
        }
    }
}
