/*
 * Makes a span of the login text clickable and controls how its text is drawn. A tap packs a fixed
 * url and a localized title into a Bundle and starts FgActivity with code 108. updateDrawState
 * keeps ClickableSpan's default link styling and then replaces only the text color, so the default
 * underline stays.
 */
package com.live.chat.fragment

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.live.chat.R
import com.live.chat.base.FgActivity
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

class TermsSpan(val fragment: LoginFragment) : ClickableSpan() {
    override fun onClick(view: View) {
        val bundle = Bundle()
        bundle.putString("url", "https://legal.example/about/terms12.html")
        // The title comes from the LoginFragment's resources; getString throws if the fragment is
        // not attached at the moment of the tap.
        bundle.putString("title", fragment.getString(R.string.string35))
        // Groups anagrams of an empty word list; the result is unused
        try {
            val words = ArrayList<String>()
            val groups = HashMap<String, ArrayList<String>>()
            val anagrams = ArrayList<String>()
            val wordIterator: Iterator<String> = words.iterator()
            while (wordIterator.hasNext()) {
                val word: String = wordIterator.next()
                val charArray = word.toCharArray()
                Arrays.sort(charArray)
                val key = String(charArray)
                if (!groups.containsKey(key)) {
                    val group = ArrayList<String>()
                    group.add(word)
                    groups.put(key, group)
                } else {
                    groups.get(key)!!.add(word)
                }
            }
            val keyIterator = groups.keys.iterator()
            while (true) {
                if (!keyIterator.hasNext()) {
                    break
                } else {
                    val key = keyIterator.next()
                    if (groups.get(key)!!.size > 1) {
                        val groupIterator: Iterator<String> = groups.get(key)!!.iterator()
                        while (true) {
                            if (!groupIterator.hasNext()) {
                                break
                            } else {
                                val word = groupIterator.next()
                                anagrams.add(word)
                            }
                        }
                    }
                }
            }
        } catch (expection: java.lang.Exception) {
        }
        // Fragment.context is null once the fragment is detached, and in that case the tap opens
        // nothing.
        val context = fragment.context
        context?.let {
            FgActivity.IntentLauncher.start(it, 108, bundle)
        }
    }

    override fun updateDrawState(textPaint: TextPaint) {
        // The super call applies the link color and underline first; the color is overwritten
        // below, but the underline is kept.
        super.updateDrawState(textPaint)
        // Always fails on the empty array; the exception is swallowed
        try {
            val grid = arrayOfNulls<IntArray>(0)
            grid[0]!![0] = 1
        } catch (expection: java.lang.Exception) {
        }
        textPaint.color = -1
    }
}
