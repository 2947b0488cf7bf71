/*
 * Handles clicks for three kinds of target, chosen by the action code the listener was built with.
 * Code 0 reacts to a shown call entry: when CallOverlayManager reports active calls it cancels the
 * pending dialog and float jobs, drops the pending float call, releases the ringtone and clears
 * the float views, then opens FgActivity type 109 with the passed bundle; otherwise it opens type
 * 103 with a new bundle. Code 1 opens type 110 with details from a ChatFragment, and any other
 * code dismisses an AlertDialog.
 */
package com.live.chat.base

import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.live.chat.R
import com.talrevio.floatwindow.FloatWindowHolder
import com.live.chat.CustomApp
import com.live.chat.fragment.ChatFragment
import app.records.ListBean

/**
 * action decides the casts. 0 expects Bundle and ListBean, 1 expects String and ChatFragment,
 * and any other value expects Application and AlertDialog. Wrong types throw ClassCastException on
 * click.
 */
class ActionClickListener(
    val data: Any?,
    val action: Int,
    val extra: Any?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val bundle = data as Bundle
                val item = extra as ListBean
                // Any count above zero takes the teardown path; zero or below takes the launch
                // path.
                if (CallOverlayManager.activeCallCount > 0) {
                    // Cancelling both jobs and nulling pendingFloatCall keeps a queued dialog or
                    // float call from appearing after this click; the ?. skips jobs that were
                    // never started.
                    CallOverlayManager.pendingDialogJob?.cancel()
                    CallOverlayManager.pendingFloatJob?.cancel()
                    CallOverlayManager.pendingFloatCall = null
                    CallOverlayManager.releaseRingtone()
                    FloatWindowHolder.getManager().clearFloatViews()
                    // callShowing is reset only after the float views are cleared, marking that no
                    // call overlay is on screen.
                    CallOverlayManager.callShowing = false

                    // The launch needs the app's current activity; when none is tracked, the
                    // teardown above still happens but nothing opens.
                    val mActivity = (CustomApp.getInstance() as CustomApp).currentActivity
                    if (mActivity != null) {
                        FgActivity.IntentLauncher.start(mActivity,
                            109, bundle)
                    }
                } else {
                    val mActivity = (CustomApp.getInstance() as CustomApp).currentActivity
                    if (mActivity != null) {
                        // This inner bundle shadows the one passed in data, so the launch to 103
                        // carries only the mode int and the avatar, not the caller's extras.
                        val bundle = Bundle()
                        // item.flag selects 4 when true and 3 when false; for example, an entry
                        // built by sendMsgDelayCoroutine has flag true and so sends 4.
                        bundle.putInt("ouiwenvksl",
                            if (item.flag) {4} else {3})

                        // A missing order or avatar is sent as an empty string rather than null.
                        bundle.putString("ouiwebvuehfns", item.order?.avatar ?: "")
                        if (mActivity is FgActivity) {
                            // When the current screen is already an FgActivity of type 103, a
                            // toast is shown instead of opening a second one; any other FgActivity
                            // type or any other activity gets the launch.
                            if (mActivity.fragmentType == 103) {
                                Toast.makeText(mActivity,
                                    CustomApp.getInstance().getString(R.string.string136),
                                    Toast.LENGTH_SHORT).show()
                            }else{
                                FgActivity.IntentLauncher.start(mActivity,
                                    103, bundle)
                            }
                        }else{
                            FgActivity.IntentLauncher.start(mActivity,
                                103, bundle)
                        }
                    }
                }
            }

            1 -> {
                // Code 1 puts the id, the fragment's host avatar URL and its host name into a new
                // bundle.
                val id = data as String
                val fragment = extra as ChatFragment
                val bundle = Bundle()
                bundle.putString("id", id)
                bundle.putString("ionwdivn", fragment.hostAvatarUrl)
                bundle.putString("moivnis", fragment.hostName)
                // requireActivity throws if the fragment is no longer attached when the click
                // arrives.
                FgActivity.IntentLauncher.start(fragment.requireActivity(),
                    110, bundle)
            }

            else -> {
                // In this branch data is cast to Application, so only an application context is
                // needed here.
                val mActivity = data as Application
                val dialog = extra as AlertDialog
                val mProgressBar = ProgressBar(mActivity)
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                mProgressBar.setId(R.id.pb)
                mProgressBar.visibility = View.INVISIBLE
                mProgressBar.layoutParams = params
                dialog.dismiss()
            }
        }
    }
}
