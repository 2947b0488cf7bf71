/*
 * After each edit, shows the edited text's length through string116 in ProfileInfoFragment's
 * countText and switches the fragment to its active style. The before and during callbacks do
 * nothing.
 */
package com.live.chat.fragment

import android.text.Editable
import android.text.TextWatcher
import com.live.chat.R

class CounterTextWatcher(
    private val fragment: ProfileInfoFragment,
) : TextWatcher {
    override fun beforeTextChanged(
        text: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {
    }

    override fun onTextChanged(
        text: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // A null Editable leaves the counter and style untouched.
        if (editable != null) {
            val binding = fragment.binding
            binding!!.countText.text = fragment.getString(R.string.string116, editable.length.toString())
            fragment.applyActiveStyle()
        }
    }
}
