/*
 * Handles a click by building and showing a new AlertDialog from Dialog3Binding, whose
 * RecyclerView lists six ChoiceItem2 entries taken from string resources. Selection and submission
 * are linked through one Ref.ObjectRef holder, content. It is handed both to
 * DialogItemSelectAction, which the CheckBoxAdapter rows use, and to ActionClickListener4 on the
 * submit button, so both work on the same holder. The created dialog is also passed to the submit
 * listener. After the new dialog is shown, a TextView is appended to the given linearLayout and
 * the dialog given to the constructor is dismissed, so the click replaces one dialog with another.
 */
package com.live.chat.fragment

import android.app.Application
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.live.chat.R
import com.live.chat.CustomApp
import kotlin.jvm.internal.Ref
import app.records.ChoiceItem2
import app.bindings.Dialog3Binding
import android.view.Gravity

/**
 * fragment supplies the context, inflater and strings; uid is only passed on to the submit
 * listener; ctx is only used for the TextView appended at the end; dialog is the one closed at the
 * end of onClick.
 */
class DialogOpenListener(
    private val fragment: ChatMessageFragment,
    private val uid: String,
    private val ctx: Application,
    private val linearLayout: LinearLayout,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        // requireContext throws if the fragment is not attached, so this listener must only fire
        // while it is.
        val builder = AlertDialog.Builder(fragment.requireContext())

        val dialogBinding =
        Dialog3Binding.inflate(fragment.layoutInflater)
        // The application from this holder is the context for the views built below, except the
        // one appended at the end, and its display metrics drive every dip conversion.
        val application = CustomApp.ApplicationHolder.getInstance()
        val resources = application.resources

        // Эти view только настраиваются и никуда не добавляются
        val tv2Text = TextView(application)
        val tv2Params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        tv2Text.id = R.id.tv2
        // applyDimension scales by screen density and toInt truncates, so 2dp gives 4 pixels at
        // density 2.0 and 3 pixels at density 1.5.
        tv2Params.leftMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics).toInt()
        tv2Text.gravity = Gravity.CENTER
        tv2Text.setTextColor(Color.parseColor("#FFFFFF"))
        tv2Text.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, 10f
        )
        tv2Text.layoutParams = tv2Params
        // This must happen before builder.create() below, because create() builds the dialog from
        // the builder's state at that moment.
        builder.setView(dialogBinding.root)

        // Rows appear in the order they are added, string37 through string42, and every item gets
        // the same second argument, 2.
        val list = ArrayList<ChoiceItem2>()
        // A mutable holder is used so that the selection action and the submit listener, both
        // given this same object, share one value: a change made through one is seen by the other.
        val content =
            Ref.ObjectRef<String>()
            content.element = ""

        val item2 = ChoiceItem2(fragment.getString(R.string.string37), 2)
        list.add(item2)

        val item5 = ChoiceItem2(fragment.getString(R.string.string38), 2)
        list.add(item5)

        val item4 = ChoiceItem2(fragment.getString(R.string.string39), 2)
        list.add(item4)

        val tv1Text = TextView(application)
        val tv1LayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        tv1Text.id = R.id.tv1
        tv1LayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        tv1Text.setTextColor(Color.parseColor("#80FFFFFF"))
        tv1Text.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, 12f
        )
        tv1Text.layoutParams = tv1LayoutParams

        val item1 = ChoiceItem2(fragment.getString(R.string.string40), 2)
        list.add(item1)

        val item6 = ChoiceItem2(fragment.getString(R.string.string41), 2)
        list.add(item6)

        val item3 = ChoiceItem2(fragment.getString(R.string.string42), 2)
        list.add(item3)

        val iv1Image = ImageView(application)
        val iv1Params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        iv1Image.id = R.id.iv1
        iv1Image.layoutParams = iv1Params

        fragment.requireContext()
        val layoutManager = LinearLayoutManager(fragment.requireContext())
        val recyclerView =
            dialogBinding.list
        // The layout manager is set before the adapter, since a RecyclerView lays out no rows
        // without one.
        recyclerView.layoutManager = layoutManager

        val ll1Layout = LinearLayout(application)
        val ll1Params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        ll1Layout.id = R.id.ll1
        // ALIGN_TOP and START_OF refer to card1 by id, so they only take effect inside a
        // RelativeLayout that holds a view with that id.
        ll1Params.addRule(RelativeLayout.ALIGN_TOP, R.id.card1)
        ll1Params.rightMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
        ll1Params.addRule(RelativeLayout.START_OF, R.id.card1)
        ll1Layout.setBackgroundResource(R.drawable.bg_40)
        ll1Layout.gravity = Gravity.CENTER_VERTICAL
        ll1Layout.orientation = LinearLayout.HORIZONTAL
        ll1Layout.visibility = View.VISIBLE
        ll1Layout.layoutParams = ll1Params

        val inflater = fragment.layoutInflater
        // The select action receives the same list the adapter displays, plus the binding, so it
        // works on the very objects the rows render.
        val dialogItemClickListener = DialogItemSelectAction(
            list,
            content,
            application,
            resources,
            dialogBinding
        )
        val adapter = ChatFragment.CheckBoxAdapter(
            inflater, list, dialogItemClickListener
        )
        recyclerView.adapter = adapter

        // The dialog is created here but shown later; the window settings and the submit listener
        // below need this instance. The window is null-checked because its type allows null.
        val lhsLayoutParamsTV =
            builder.create()

        val iv2Image = ImageView(application)
        val iv2Width =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21f, resources.displayMetrics).toInt()
        val iv2Height =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21f, resources.displayMetrics).toInt()
        val iv2Params = LinearLayout.LayoutParams(iv2Width, iv2Height)
        iv2Image.id = R.id.iv2
        iv2Image.layoutParams = iv2Params

        val tvRandomLayoutParams =
            lhsLayoutParamsTV.window
        if (tvRandomLayoutParams != null) {
            tvRandomLayoutParams.setBackgroundDrawableResource(R.drawable.bg_13)
        }

        val tvRandom =
            lhsLayoutParamsTV.window
        if (tvRandom != null) {
            // Gravity set on the window before show() applies when the dialog first appears.
            tvRandom.setGravity(80)
        }

        val tv3Text = TextView(application)
        val tv3Params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        tv3Text.id = R.id.tv3
        tv3Params.topMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics).toInt()
        tv3Params.rightMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
        tv3Params.bottomMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics).toInt()
        tv3Text.setTextColor(Color.parseColor("#FFFFFF"))
        tv3Text.layoutParams = tv3Params

        // The submit listener gets the created dialog and the shared content holder, along with
        // uid and the constant 1.
        val clickListener =
            ActionClickListener4(
                content, fragment, uid, lhsLayoutParamsTV, 1
            )
        dialogBinding.submit.setOnClickListener(clickListener)

        val extraLayout = LinearLayout(application)
        extraLayout.setBackgroundResource(R.drawable.bg_50)
        extraLayout.gravity = Gravity.CENTER_VERTICAL
        extraLayout.orientation = LinearLayout.HORIZONTAL
        extraLayout.layoutParams = tv1LayoutParams

        // show() comes after all setup on this instance, so the background, gravity and submit
        // listener are in place when the dialog appears.
        lhsLayoutParamsTV.show()

        val addedText = TextView(ctx)
        val addedParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        addedText.id = R.id.tv2
        addedText.layoutParams = addedParams

        // This is the only view built in this method that is attached to a parent; it reuses the
        // tv2 id.
        linearLayout.addView(addedText)
        // The earlier dialog is closed only after the new one is already shown.
        dialog.dismiss()
    }
}
