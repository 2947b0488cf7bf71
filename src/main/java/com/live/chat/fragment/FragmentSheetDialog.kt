/*
 * Shows a bottom sheet that hosts a WalletFragment in a child container and opens fully expanded.
 * onCreateDialog keeps the BottomSheetDialog in sheetDialog, and onStart later uses it to find the
 * Material sheet view and size it from the stored screen height. When the sheet is dismissed, the
 * optional dismissListener is notified after the superclass has handled the dismissal.
 */
package com.live.chat.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.bindings.FragmentDialogBinding
import com.live.chat.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.live.chat.CustomApp
import com.live.chat.CustomApp.ApplicationHolder
import com.live.chat.base.Prefs

class FragmentSheetDialog : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentDialogBinding

    /**
     * Set in onCreateDialog, which the framework calls before onStart reads it, so onStart can
     * look up the sheet container.
     */
    var sheetDialog: BottomSheetDialog? = null

    /**
     * Optional callback, so null means a dismissal notifies no one.
     */
    var dismissListener: DismissListener2? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val app = CustomApp.sInstance
        val context = ApplicationHolder.getInstance()
        val res = context!!.resources
        val layout = FrameLayout(context).apply {
            id = R.id.fl2
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // Inflated without a parent, so the dialog supplies the container when the root is
        // attached.
        binding = FragmentDialogBinding.inflate(inflater)
        val app = CustomApp.sInstance
        val context = ApplicationHolder.getInstance()
        val res = context!!.resources
        val view = ImageView(context).apply {
            id = R.id.iv1
            layoutParams = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    25f,
                    res!!.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    25f,
                    res.displayMetrics
                ).toInt()
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    26f,
                    res.displayMetrics
                ).toInt()
                rightMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15f,
                    res.displayMetrics
                ).toInt()
            }
            setImageResource(R.drawable.ic17)
        }

        // The arguments are attached before the transaction commits, so the child fragment has
        // them from its own onCreate onward.
        val walletFragment = WalletFragment()
        val walletArgs = Bundle().apply {
            putInt("ovhimsfeb", 1)
        }
        walletFragment.arguments = walletArgs
        // Using the child manager ties the wallet fragment's lifecycle to this sheet, so it is
        // torn down when the sheet is.
        val manager = childFragmentManager
        val transaction = manager.beginTransaction()
        // replace swaps out any fragment already in fl1, so only one wallet fragment sits in the
        // container at a time.
        transaction.replace(R.id.fl1, walletFragment)
        // commit is asynchronous, so the child is attached after onCreateView returns, not before
        // the root is returned.
        transaction.commit()

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The sheet view is found by the Material library's own container id, so if the dialog is
        // missing or the id is not found, every later step is skipped and the sheet keeps its
        // default size.
        val bottomSheet = sheetDialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        // A stored height of 0 is treated as unknown: the sheet then fills its parent and gets a
        // fixed peek of 3000 px. Otherwise both height and peek are 75% of the stored value, so
        // 2000 gives 1500 px.
        val useOneScreenHeight = Prefs.getScreenHeight()
        if (useOneScreenHeight == 0) {
            // The existing layout params object is changed in place, so the sheet's other layout
            // settings stay as they are.
            bottomSheet?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            bottomSheet?.layoutParams?.height = (0.75f * Prefs.getScreenHeight()).toInt()
        }
        bottomSheet?.let {
            val sheetBehavior = BottomSheetBehavior.from(it)
            if (useOneScreenHeight == 0) {
                sheetBehavior.setPeekHeight(3000)
            } else {
                sheetBehavior.setPeekHeight((0.75f * Prefs.getScreenHeight()).toInt())
            }
            // Forcing the expanded state opens the sheet at its full configured height instead of
            // stopping at the peek height.
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialogFragment builds a BottomSheetDialog, so this cast holds, and the
        // reference is kept for onStart.
        sheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // A dim amount of 0.3 darkens the content behind the sheet to 30% rather than the window's
        // default.
        sheetDialog?.window?.setDimAmount(0.3f)
        return sheetDialog!!
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val app = CustomApp.sInstance
        val context = ApplicationHolder.getInstance()
        val res = context!!.resources
        val relativeLayout = LinearLayout(context).apply {
            id = R.id.ll1
            layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    leftMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        15f,
                        res!!.displayMetrics
                    ).toInt()
                    topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        14f,
                        res.displayMetrics
                    ).toInt()
                }
            setBackgroundResource(R.drawable.bg_43)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        // Called after the superclass has handled the dismissal, and only if a listener was set.
        dismissListener?.onDismiss()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
