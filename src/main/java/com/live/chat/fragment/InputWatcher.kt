/*
 * Passes every text change to the profile screen: after each edit it calls applyActiveStyle on the
 * given ProfileInfoFragment. The before and during callbacks do nothing.
 */
package com.live.chat.fragment

import android.text.Editable
import android.text.TextWatcher

class InputWatcher(val fragment: ProfileInfoFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        ProfileInfoFragment.DEFAULT_STATE
        fragment.applyActiveStyle()

    }
}
