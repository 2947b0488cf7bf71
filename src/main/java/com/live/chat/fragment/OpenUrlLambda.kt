/*
 * Opens the URL of a list item. Invoked with a position in the owner's items, it starts FgActivity
 * with code 108 and the url in a bundle. Items with null info or an empty url are ignored.
 */
package com.live.chat.fragment

import android.os.Bundle
import android.text.TextUtils
import com.live.chat.base.FgActivity
import kotlin.jvm.internal.Lambda

class OpenUrlLambda(private val owner: PagedListFragment) :
    Lambda<Unit>(1), Function1<Int, Unit> {

    override fun invoke(index: Int) {
        owner.items[index].info?.also { bean ->
            val url = bean.url.takeUnless { TextUtils.isEmpty(it) } ?: return@also
            val bundle = Bundle().apply {
                putString("url", url)
            }
            FgActivity.IntentLauncher.start(
                owner.requireContext(),
                108,
                bundle
            )
        }
    }
}
