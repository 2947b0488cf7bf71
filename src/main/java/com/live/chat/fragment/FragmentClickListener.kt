/*
 * Click handler for LiveRoomFragment3 with two behaviours, chosen by which constructor built it.
 * Mode 0 creates a GridDialogFragment once, caches it in fragment.gridDialog with the fragment's
 * uid, type 1 and a GridDialogListener, and then shows it through the child fragment manager. Mode
 * 1 flips fragment.isStarted and passes the new value to muteLocalVideoStream on RtcHolder.engine.
 * It then shows or hides the camera toggle and swaps the camera icon to match. Both modes read and
 * write state owned by the fragment, so the fragment must be attached when the click arrives.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.live.chat.R
import com.live.chat.CustomApp

class FragmentClickListener : View.OnClickListener {
    /**
     * Fixed at construction to 0 or 1. onClick treats every value other than 0 as the toggle
     * branch.
     */
    val mode: Int
    val context: Application
    val resources: Resources
    val fragment: LiveRoomFragment3

    /**
     * The argument order (context, resources, fragment) selects mode 0, the grid dialog.
     */
    constructor(context: Application, resources: Resources, fragment: LiveRoomFragment3) {
        this.mode = 0
        this.context = context
        this.resources = resources
        this.fragment = fragment
    }

    /**
     * The argument order (fragment, context, resources) selects mode 1, the camera toggle. Both
     * signatures take the same three types, so argument order alone decides the mode.
     */
    constructor(fragment: LiveRoomFragment3, context: Application, resources: Resources) {
        this.mode = 1
        this.fragment = fragment
        this.context = context
        this.resources = resources
    }

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val tv = TextView(context)
                // The height is 58 dp converted to pixels: 58 × density, truncated. For example,
                // 58 × 2.0 = 116 px.
                val tvParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (resources.displayMetrics.density * 58f).toInt()
                )
                tv.id = R.id.tv2
                tvParams.addRule(RelativeLayout.BELOW, R.id.tv1)
                tvParams.topMargin = (resources.displayMetrics.density * 12f).toInt()
                tv.setBackgroundColor(Color.parseColor("#373467"))
                tv.gravity = Gravity.CENTER
                tv.setText(R.string.string20)
                tv.setTextColor(Color.parseColor("#DC21B8"))
                tv.textSize = 18f
                tv.layoutParams = tvParams
                // The dialog is built only on the first click and cached on the fragment. Later
                // clicks reuse it, so it keeps the uid, type and listener assigned at creation
                // even if fragment.uid changes afterwards.
                if (fragment.gridDialog == null) {
                    val bundle = Bundle()
                    val gridDialogFragment = GridDialogFragment()
                    gridDialogFragment.arguments = bundle
                    fragment.gridDialog = gridDialogFragment
                    val application = CustomApp.getInstance()
                    val res = application.resources
                    val iv = ImageView(application)
                    val ivParams = RelativeLayout.LayoutParams(
                        (res.displayMetrics.density * 130f).toInt(),
                        (res.displayMetrics.density * 130f).toInt()
                    )
                    iv.id = R.id.iv13
                    ivParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                    ivParams.topMargin = (res.displayMetrics.density * 150f).toInt()
                    iv.scaleType = ImageView.ScaleType.CENTER_CROP
                    iv.layoutParams = ivParams
                    // The nullable field is read back into a local so the null check holds. It was
                    // assigned just above, so this block runs each time a dialog is created.
                    val created = fragment.gridDialog
                    if (created != null) {
                        val uid = fragment.uid
                        // The listener gets the application, its resources and this fragment, so
                        // dialog events can reach the live room fragment.
                        val listener = GridDialogListener(application, res, fragment)
                        created.uid = uid
                        created.type = 1
                        created.listener = listener
                    }
                }
                val appContext = CustomApp.getInstance()
                appContext.resources
                val refresh = SwipeRefreshLayout(appContext)
                val refreshParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                refresh.id = R.id.refresh1
                refreshParams.addRule(RelativeLayout.BELOW, R.id.tv1)
                refresh.layoutParams = refreshParams
                // This runs on every mode-0 click, whether the dialog was just created or cached.
                // It shows the dialog under the fragment's child fragment manager with a fixed
                // tag.
                val dialog = fragment.gridDialog
                if (dialog != null) {
                    val manager = fragment.childFragmentManager
                    dialog.show(manager, "onsewrjm")
                }
            }
            else -> {
                // The shared flag is flipped first, so every check below sees the new state. For
                // example, false becomes true on the first click.
                fragment.isStarted = !fragment.isStarted
                val isOpen = fragment.isStarted
                val appContext = CustomApp.getInstance()
                val res = appContext.resources
                val iv = ImageView(appContext)
                val ivParams = LinearLayout.LayoutParams(
                    (res.displayMetrics.density * 122f).toInt(),
                    (res.displayMetrics.density * 30f).toInt()
                )
                iv.id = R.id.iv_name
                ivParams.topMargin = (res.displayMetrics.density * 27f).toInt()
                iv.setImageResource(R.drawable.ic_login_name)
                iv.layoutParams = ivParams
                // Passing true here and false on the next click alternates with each tap. A null
                // engine skips the call, but the flag and the UI still change.
                RtcHolder.engine?.muteLocalVideoStream(isOpen)
                val tv3 = TextView(context)
                val ivParams2 = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                ivParams2.also {
                    it.leftMargin = (resources.displayMetrics.density * 12f).toInt()
                }
                tv3.setText(R.string.string19)
                tv3.setTextColor(Color.parseColor("#FFFFFF"))
                tv3.textSize = 18f
                tv3.layoutParams = ivParams2
                // When the flag is true, cameraToggle is shown with icon ic20. When it is false,
                // cameraToggle is set to GONE, so it takes no layout space, and the icon becomes
                // ic19.
                if (fragment.isStarted) {
                    fragment.binding.cameraToggle.visibility = View.VISIBLE
                    fragment.binding.cameraIcon.setImageResource(R.drawable.ic20)
                } else {
                    fragment.binding.cameraToggle.visibility = View.GONE
                    val ivClose = ImageView(context)
                    val paramsClose = FrameLayout.LayoutParams(
                        (resources.displayMetrics.density * 18f).toInt(),
                        (resources.displayMetrics.density * 18f).toInt()
                    )
                    paramsClose.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    paramsClose.rightMargin = (resources.displayMetrics.density * 12f).toInt()
                    ivClose.setImageResource(R.drawable.ic8)
                    ivClose.layoutParams = paramsClose
                    fragment.binding.cameraIcon.setImageResource(R.drawable.ic19)
                }
            }
        }
    }
}
