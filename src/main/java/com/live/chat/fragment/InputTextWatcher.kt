/*
 * Calls the profile fragment's applyActiveStyle after every edit to a watched input; the before
 * and during-change callbacks do nothing.
 */
package com.live.chat.fragment

import android.text.Editable
import android.text.TextWatcher

internal class InputTextWatcher(
    private val fragment: ProfileInfoFragment
) : TextWatcher {
    /**
     * Runs once per edit, after the Editable has already changed.
     */
    override fun afterTextChanged(editable: Editable?) {
        fragment.applyActiveStyle()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
