package com.live.chat.fragment

import android.os.Bundle
import android.view.View
import com.live.chat.R
import com.live.chat.base.FgActivity

/**
 * Settings clicks: type 0 (the back icon) closes the page, any other type opens the user agreement
 * in the web page (108).
 */
class TermsClickListener(
    private val fragment: MainFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> fragment.requireActivity().finish()
            else -> {
                val bundle = Bundle()
                bundle.putString("url", "https://legal.example/about/terms12.html")
                bundle.putString("title", fragment.getString(R.string.string35))
                FgActivity.IntentLauncher.start(fragment.requireContext(), 108, bundle)
            }
        }
    }
}
