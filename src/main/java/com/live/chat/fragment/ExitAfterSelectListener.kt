package com.live.chat.fragment

import android.content.Intent
import com.live.chat.MainActivity
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.Prefs
import app.records.ChoiceItem
import java.util.Locale

/**
 * Language row tap: stores the picked language code under "yuewivnyesd" (read back by
 * Prefs.applyLocale), makes it the language the requests send, then restarts the app at
 * MainActivity so the new locale applies and the start-up request sends it.
 */
class ExitAfterSelectListener(
    private val items: List<ChoiceItem>,
    private val fragment: LanguageFragment
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        val code = items[position].code
        Prefs.putString("yuewivnyesd", code)
        // Same rule as Prefs.applyLocale: "zh-rTW" is Traditional Chinese, any other code is a language.
        CallOverlayManager.cachedLanguageCode = if (code.contains("rTW")) Locale.TAIWAN.language else code
        val intent = Intent(fragment.requireContext(), MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        fragment.startActivity(intent)
        fragment.requireActivity().finish()
    }
}
