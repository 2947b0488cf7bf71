/*
 * Shows a dialog whose body is a child fragment. onCreateView inflates FragmentDialogBinding and,
 * only on first creation, places a DialogContentFragment into the fl1 container through the child
 * fragment manager. onCreateDialog gives the dialog window the bg_13 background, and onDismiss
 * passes to DialogFragment's own handling.
 */
package com.live.chat.fragment

import android.app.Dialog
import android.content.Context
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

import androidx.fragment.app.DialogFragment

import com.live.chat.R
import com.live.chat.CustomApp
import app.bindings.FragmentDialogBinding

class PopupDialogFragment: DialogFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentDialogBinding

    companion object{
        const val INITIAL_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = CustomApp.ApplicationHolder.getInstance()
        val resources = context.resources

        val frameLayout = FrameLayout(context).apply {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            id = R.id.fl2
            layoutParams = params
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reassigned on every view creation, so binding always refers to the current view
        // hierarchy.
        this.binding = FragmentDialogBinding.inflate(inflater)

        val context: Context = CustomApp.ApplicationHolder.getInstance()
        val resources = context.resources

        val imageView = ImageView(context).apply {
            val params = RelativeLayout.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    25F,
                    resources.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    25F,
                    resources.displayMetrics
                ).toInt()
            )
            id = R.id.iv1
            params.addRule(RelativeLayout.ALIGN_PARENT_END, -1)
            params.topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                26F,
                resources.displayMetrics
            ).toInt()
            params.rightMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                15F,
                resources.displayMetrics
            ).toInt()
            setImageResource(R.drawable.ic17)
            layoutParams = params
        }

        if (savedInstanceState == null) {
            // childFragmentManager ties the content fragment's lifecycle and restoration to this
            // dialog. replace removes whatever already occupies fl1. commit is asynchronous, so
            // the child attaches after onCreateView returns, and fl1 must exist in the returned
            // view by then.
            childFragmentManager.beginTransaction().replace(R.id.fl1, DialogContentFragment()).commit()
        }
        // Runs only on first creation; after a configuration change the restored child is kept.
        return this.binding.root
    }

    /**
     * Builds the default Dialog and changes only its window background; window is null-checked
     * because getWindow can return null.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_13)
        return dialog
    }

    /**
     * super.onDismiss must run, since DialogFragment uses it to remove itself once the dialog
     * closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        val context: Context = CustomApp.ApplicationHolder.getInstance()
        val resources = context.resources

        val linearLayout = LinearLayout(context).apply {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.leftMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                15F,
                resources.displayMetrics
            ).toInt()
            params.topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                14F,
                resources.displayMetrics
            ).toInt()
            id = R.id.ll1
            setBackgroundResource(R.drawable.bg_43)
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
            layoutParams = params
        }
    }
}
