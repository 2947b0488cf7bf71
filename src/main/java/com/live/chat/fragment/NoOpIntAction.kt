/*
 * Shared one-argument Int callback that ignores its argument and does nothing.
 */
package com.live.chat.fragment

import kotlin.jvm.internal.Lambda

object NoOpIntAction : Lambda<Unit>(1), (Int) -> Unit {
    override fun invoke(value: Int) {
    }
}
