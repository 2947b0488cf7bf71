/*
 * Selection handler for a choice dialog. For a clicked index it marks exactly that item as
 * selected and every other item as unselected, and it copies the chosen item's text into the
 * shared content reference. It then asks the dialog's list adapter to redraw.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView

import com.live.chat.R

import app.bindings.Dialog3Binding

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import app.records.ChoiceItem2

class DialogItemSelectAction(
    val list: List<ChoiceItem2>,
    val content: Ref.ObjectRef<String>,
    val context: Application,
    val resources: Resources,
    val dialogBinding: Dialog3Binding
) : Lambda<Unit>(1), (Int) -> Unit {

    /**
     * An index outside list.indices clears every selection and leaves content.element unchanged.
     */
    override fun invoke(index: Int) {
        for (i in list.indices) {
            val item = list.get(i)
            item.selected = (i == index)
            if (i == index) {
                content.element = item.text
            }

            val tv = TextView(context)
            val tvLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            tv.id = R.id.tv2

            tvLayoutParams.also {
                // Margins are converted from dp to pixels as density × dp, truncated. For example,
                // 12 × 2.75 = 33 px.
                it.leftMargin = (resources.displayMetrics.density * 12f).toInt()
                it.topMargin = (resources.displayMetrics.density * 6f).toInt()
                it.bottomMargin = (resources.displayMetrics.density * 6f).toInt()
            }
            tv.setTextColor(Color.parseColor("#FFFFFF"))
            tv.layoutParams = tvLayoutParams
        }
        // If the list has no adapter yet, the selected flags still change but nothing redraws.
        dialogBinding.list.adapter?.notifyDataSetChanged()
    }
}
