/*
 * Runs an item action for the Order at a list position in a LiveRoomFragment2, acting as a
 * two-argument function that takes an action id and that position. Action 0 opens screen 105 with
 * the order's aid. Action 2 opens screen 110 with its aid, head and name. Action 1 checks camera
 * and microphone permission first. Without it, a permission dialog is built over the order's data;
 * with it, CallOverlayManager.activeCallCount is compared with the order's price to choose between
 * a FragmentSheetDialog and screen 109.
 */
package com.live.chat.fragment

import android.Manifest
import android.app.Application
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.bindings.CardItemBinding
import com.live.chat.R
import com.facebook.drawee.view.SimpleDraweeView
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.base.PermissionHelper
import app.records.Order

class ItemActionLambda(private val fragment: LiveRoomFragment2) : (Int, Int) -> Unit {

    override fun invoke(actionId: Int, position: Int) {
        // The lookup and cast run before actionId is checked, so a position that does not hold an
        // Order fails even for an id that matches no branch. Such ids otherwise do nothing, since
        // the when has no else.
        val order = fragment.items.get(position) as Order

        when (actionId) {
            0 -> {
                val args = Bundle()
                // order.aid is passed unchanged, so a null aid reaches screen 105 as a null extra;
                // the same holds for the three values given to screen 110.
                args.putString("id", order.aid)
                FgActivity.IntentLauncher.start(fragment.requireContext(), 105, args)
            }

            1 -> {
                // Unlike ActionClickListener3, permission is checked before the call count and
                // there is no pendingTotal test, so a user without both permissions always gets
                // the dialog whatever the count.
                if (PermissionHelper.hasPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    // The comparison is strict: activeCallCount 50 against price 60 shows the
                    // sheet, while 50 against price 50 opens screen 109.
                    if (CallOverlayManager.activeCallCount < order.price) {
                        val bundle = Bundle()
                        val sheet = FragmentSheetDialog()
                        sheet.setArguments(bundle)
                        val fm = this.fragment.fragmentManager
                        if (fm != null) {
                            sheet.show(fm, "omowccviern")
                        }
                    } else {
                        val bundle = Bundle()
                        // Null fields are sent as empty strings, under the same keys as the other
                        // screen 109 launches.
                        bundle.putString("lymphad", order.aid ?: "")
                        bundle.putString("moivnis", order.name ?: "")
                        bundle.putString("ionwdivn", order.head ?: "")
                        FgActivity.IntentLauncher.start(this.fragment.requireContext(), 109, bundle)
                    }
                } else {
                    // Null fields become "" here too; these values go straight into the avatar and
                    // the dialog listener.
                    val aid: String = order.aid ?: ""
                    val head: String = order.head ?: ""
                    val name: String = order.name ?: ""

                    val context = this.fragment.requireContext()
                    val builder = AlertDialog.Builder(context)
                    val cardBinding = CardItemBinding.inflate(this.fragment.layoutInflater)

                    val application = CustomApp.getInstance()
                    val resources = application.getResources()

                    createInfoTextView(application, 20.0f, "#FFFFFF")

                    val imageView: SimpleDraweeView = cardBinding.iv1
                    if (!TextUtils.isEmpty(head)) {
                        imageView.setImageURI(head)
                    }

                    val title = this.fragment.getString(R.string.string47)
                    cardBinding.titleText.setText(title)
                    builder.setView(cardBinding.rootLayout)

                    val alertDialog = builder.create()
                    val divider = ImageView(application)
                    val dividerParams = LinearLayout.LayoutParams(
                        -1,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, resources.getDisplayMetrics()).toInt()
                    )
                    divider.setId(R.id.iv3)
                    dividerParams.weight = 1.0f
                    divider.setLayoutParams(dividerParams)

                    val window = alertDialog.getWindow()
                    if (window != null) {
                        window.setBackgroundDrawableResource(R.drawable.bg_13)
                    }

                    // The binding's listLayout must be a TextView, or this cast throws
                    // ClassCastException before the dialog appears.
                    val listLayout = cardBinding.listLayout as TextView
                    listLayout.setText(this.fragment.getString(R.string.string48))
                    // The subtitle gets a ViewClickHandler built with code 0 that holds this
                    // dialog.
                    cardBinding.subtitleText.setOnClickListener(
                        ViewClickHandler(application, alertDialog, 0)
                    )

                    // Arguments go in the order aid, name, head; the ActionClickListener3 dialog
                    // passes hostId, hostName, avatarUrl in these slots.
                    listLayout.setOnClickListener(
                        PermissionDialogClickListener(
                            alertDialog,
                            application,
                            resources,
                            aid,
                            name,
                            head,
                            this.fragment
                        )
                    )

                    val textView = TextView(application)
                    val labelParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    textView.setId(R.id.tv1)
                    labelParams.leftMargin = TypedValue.applyDimension(
                        1,
                        4.0f,
                        resources.getDisplayMetrics()
                    ).toInt()
                    textView.setTextColor(Color.parseColor("#FFFFFF"))
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                    textView.setTypeface(Typeface.DEFAULT_BOLD)
                    textView.setLayoutParams(labelParams)
                    // The dialog is shown only after both listeners are attached, so every tap it
                    // can receive is already wired.
                    alertDialog.show()
                }
            }

            2 -> {
                val args = Bundle()
                args.putString("id", order.aid)
                args.putString("ionwdivn", order.head)
                args.putString("moivnis", order.name)
                FgActivity.IntentLauncher.start(this.fragment.requireContext(), 110, args)
            }
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unrecognized textColor, so callers
     * must pass a form such as #RRGGBB. The margin uses unit 1, TypedValue.COMPLEX_UNIT_DIP, so 20
     * dp at density 3.0 gives 60 px.
     */
    private fun createInfoTextView(
        application: Application,
        marginTop: Float,
        textColor: String
    ) {
        val textView = TextView(application)
        val levelParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        textView.setId(R.id.tv2)
        textView.setGravity(1)

        val marginValue = TypedValue.applyDimension(
            1,
            marginTop,
            application.getResources().getDisplayMetrics()
        ).toInt()
        levelParams.topMargin = marginValue

        textView.setTextColor(Color.parseColor(textColor))
        textView.setLayoutParams(levelParams)
    }
}
