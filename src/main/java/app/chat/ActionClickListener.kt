/*
 * Runs one of several click actions, chosen by actionId, on a target object. Each branch casts
 * target to the type it expects, so a mismatched pair throws ClassCastException when the view is
 * clicked. Most branches open an FgActivity destination (108, 109 or 113) with a Bundle. Others
 * close a screen or dialog, leave a live room, open an image picker, or check permissions before
 * matching. Any actionId not listed falls through to the wallet adapter branch.
 */
package app.chat

import android.Manifest
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.bindings.CardItemBinding
import com.live.chat.R
import com.facebook.FacebookButtonBase
import com.google.android.exoplayer2.ui.R as ExoUiR
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.talrevio.floatwindow.FloatWindowHolder
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager
import com.live.chat.DialogClickListener
import androidx.appcompat.app.AlertDialog
import com.live.chat.base.FgActivity
import com.live.chat.base.PermissionHelper
import com.live.chat.fragment.DialogContentFragment
import com.live.chat.fragment.DirectoryFragment
import com.live.chat.fragment.FirstFragment
import com.live.chat.fragment.UserInfoFragment
import com.live.chat.fragment.LiveRoomFragment3
import com.live.chat.fragment.MatchFragment
import androidx.fragment.app.DialogFragment
import com.live.chat.fragment.PermissionClickListener2
import com.live.chat.fragment.ChatMessageFragment
import com.live.chat.fragment.ProfileInfoFragment
import com.live.chat.fragment.WalletFragment

/**
 * Click listener shared by several screens.
 * [actionId] selects the action to run and [target] is the object it acts on.
 */
class ActionClickListener(
    val target: Any,
    val actionId: Int
) : View.OnClickListener {

    /**
     * The clicked view v is not used. The result depends only on the actionId and target fixed at
     * construction, so one listener class can serve views on unrelated screens.
     */
    override fun onClick(v: View) {
        when (actionId) {

            4 -> { // Bundle passed on to FgActivity
                val historyFragArg = target as Bundle
                // Cancel pending jobs and close the float window
                val th2Counts = CallOverlayManager.pendingDialogJob
                // Each pending job may be null. A present job is cancelled, and a null one is
                // skipped without error.
                if (th2Counts != null) {
                    th2Counts.cancel(null)
                }
                val th2Counts2 = CallOverlayManager.pendingFloatJob
                if (th2Counts2 != null) {
                    th2Counts2.cancel(null)
                }
                // The overlay state is reset in this order: pending call cleared, ringtone
                // released, window hidden, and callShowing set false. This runs even if no
                // activity is available below.
                CallOverlayManager.pendingFloatCall = null
                CallOverlayManager.releaseRingtone()
                FloatWindowHolder.getManager().hide()
                CallOverlayManager.callShowing = false
                // Navigate to a destination
                val activity2 = (CustomApp.getInstance() as CustomApp).currentActivity
                // If no activity is current, navigation is skipped, but the teardown above has
                // already happened.
                if (activity2 != null) {
                    // The target Bundle is passed unchanged as the arguments for destination 109.
                    FgActivity.IntentLauncher.start(activity2, 109, historyFragArg)
                }
            }

            5 -> { // DirectoryFragment
                val fgDirectory = target as DirectoryFragment
                // requireActivity throws IllegalStateException if the fragment is not attached
                // when the click arrives.
                fgDirectory.requireActivity().finish()
            }

            6 -> { // LiveRoomFragment3
                val fgLiveRoom = target as LiveRoomFragment3
                // The status is reported before exitRoom is called. Mode 2 then continues with the
                // steps below, and other modes stop after exitRoom.
                fgLiveRoom.reportStatus(2, 0)
                fgLiveRoom.exitRoom()
                // In mode 2, record the end time in seconds if needed and restart the session
                if (fgLiveRoom.roomMode == 2) {
                    val hasRequest2 = fgLiveRoom.isOverlayShown
                    if (hasRequest2) {
                        // The time is converted from milliseconds to whole seconds by integer
                        // division. For example, 1,700,000,000,123 ms becomes 1,700,000,000. toInt
                        // keeps the value exact while it stays below 2,147,483,647.
                        val epoch = (System.currentTimeMillis() / 1000).toInt()
                        fgLiveRoom.endTime = epoch
                    }
                    // startLiveSession(0) runs in mode 2 whether or not the overlay was shown.
                    // Only the endTime update depends on isOverlayShown.
                    fgLiveRoom.startLiveSession(0)
                }
            }

            7 -> { // FirstFragment
                val fgSwipe = target as FirstFragment
                // Navigation happens only when pendingStatus starts with "http", which also
                // accepts "https". A null value or any other value makes the click do nothing.
                if (!TextUtils.isEmpty(CallOverlayManager.pendingStatus) &&
                    CallOverlayManager.pendingStatus?.startsWith("http") == true) {
                    val returnIntent = Bundle().apply {
                        val nm2 = CallOverlayManager.pendingStatus
                        val ts = System.currentTimeMillis()
                        val decimalNum = CallOverlayManager.getCachedCallerName()
                        val roomNum = CallOverlayManager.getCachedRoomId()
                        putString(
                            "url",
                            "${nm2}?lymphad=$decimalNum&bassi=$roomNum&detainer=g11&tte=$ts"
                        )
                        putString("title", "")
                    }
                    FgActivity.IntentLauncher.start(fgSwipe.requireContext(), 108, returnIntent)
                }
            }

            8 -> { // ProfileInfoFragment
                val fgSearch = target as ProfileInfoFragment
                val shareIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    setType("image/*")
                    addCategory(Intent.CATEGORY_OPENABLE)
                }
                val galleryDisplay = Intent.createChooser(shareIntent, "test")
                fgSearch.startActivityForResult(galleryDisplay, 111)
            }

            9 -> { // MatchFragment
                val cardMatch = target as MatchFragment
                // Check camera and microphone permissions
                val permQueued = PermissionHelper.hasPermissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                )
                // Matching starts only when both camera and microphone permissions are held.
                // Otherwise the dialog below asks the user to act.
                if (permQueued) {
                    cardMatch.startMatching()
                } else {
                    // Custom dialog UI
                    val dlgBuilder = AlertDialog.Builder(
                        cardMatch.requireContext()
                    )
                    val dlgContent = CardItemBinding.inflate(
                        cardMatch.layoutInflater
                    )
                    val cApp = CustomApp.getInstance()
                    val resources: Resources = cApp.resources
                    // Text view that is built but never attached
                    val pkTextView = TextView(cApp).apply {
                        id = R.id.tv2
                        gravity = Gravity.CENTER_HORIZONTAL
                        val pkParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // Converts 20 dp to pixels for the current screen. At density 2.0 this
                        // gives 40 px. toInt truncates any fractional pixel.
                        pkParams.topMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            20f,
                            resources.displayMetrics
                        ).toInt()
                        setTextColor(Color.parseColor("#FFFFFF"))
                        layoutParams = pkParams
                    }
                    val dialogTitle = cardMatch.getString(R.string.string47)
                    dlgContent.titleText.text = dialogTitle
                    dlgBuilder.setView(dlgContent.rootLayout)
                    val aDialog = dlgBuilder.create()
                    // Image view that is built but never attached
                    val camBtn = ImageView(cApp).apply {
                        id = R.id.iv3
                        // A height of 0 dp combined with weight 1 lets a LinearLayout parent
                        // assign the height from leftover space.
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                0f,
                                resources.displayMetrics
                            ).toInt()
                        ).apply { weight = 1f }
                    }
                    // Background drawable
                    aDialog.window?.setBackgroundDrawableResource(R.drawable.bg_13)
                    // Hide the card view
                    dlgContent.cardView.visibility = View.GONE
                    // listLayout is cast to TextView, which throws ClassCastException if the
                    // inflated layout holds another view type there.
                    val goToSettings = dlgContent.listLayout as TextView
                    goToSettings.text = cardMatch.getString(R.string.string48)
                    // The subtitle gets DialogClickListener with mode 2. The settings text gets
                    // PermissionClickListener2, which receives the dialog, app, resources and
                    // fragment it may need.
                    val nextListener = DialogClickListener(aDialog, 2)
                    dlgContent.subtitleText.setOnClickListener(nextListener)
                    val currentListener = PermissionClickListener2(
                        aDialog,
                        cApp,
                        resources,
                        cardMatch
                    )
                    goToSettings.setOnClickListener(currentListener)
                    val settingsView = TextView(cApp)
                    val settingsParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    settingsView.id = R.id.tv1
                    // Converts a 4 dp left margin to pixels. At density 3.0 this gives 12 px.
                    settingsParams.leftMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4f,
                        resources.displayMetrics
                    ).toInt()
                    settingsView.setTextColor(Color.parseColor("#FFFFFF"))
                    settingsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    settingsView.typeface = Typeface.DEFAULT_BOLD
                    settingsView.layoutParams = settingsParams
                    // The dialog is shown last, after its background, texts and listeners are in
                    // place.
                    aDialog.show()
                }
            }

            10 -> { // ChatMessageFragment
                val frgProfile = target as ChatMessageFragment
                val fgArgs = Bundle()
                // The three destination-113 branches differ only in the "ldfgxekk" value (3, 6 or
                // 14). This branch also passes the fragment's roomId under "lmyvyweu".
                fgArgs.putInt("ldfgxekk", 3)
                fgArgs.putString("lmyvyweu", frgProfile.roomId)
                FgActivity.IntentLauncher.start(frgProfile.requireContext(), 113, fgArgs)
            }

            11 -> { // UserInfoFragment
                val fgHost = target as UserInfoFragment
                val hostArgs = Bundle()
                hostArgs.putInt("ldfgxekk", 6)
                FgActivity.IntentLauncher.start(fgHost.requireContext(), 113, hostArgs)
            }

            12 -> { // DialogContentFragment
                val fgDialogContent = target as DialogContentFragment
                // If there is no parent fragment, or the parent is not a DialogFragment, the click
                // does nothing. dismissAllowingStateLoss still dismisses after the host's state
                // has been saved.
                val parentFrg = fgDialogContent.parentFragment
                if (parentFrg is DialogFragment) {
                    parentFrg.dismissAllowingStateLoss()
                }
            }

            else -> { // WalletFragment.GoodsAdapter
                // Reached for every actionId outside 4 to 12, including 0 to 3 and negative
                // values. The target must therefore be a GoodsAdapter.
                val adapter = target as WalletFragment.GoodsAdapter
                val closeArgs = Bundle()
                closeArgs.putInt("ldfgxekk", 14)
                // The adapter's own context is used to launch destination 113.
                FgActivity.IntentLauncher.start(adapter.context, 113, closeArgs)
            }
        }
    }
}
