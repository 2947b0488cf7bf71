/*
 * Singleton function object that takes an Int and does nothing with it.
 */
package com.live.chat.fragment

object EmptyIntAction : (Int) -> Unit {
    override operator fun invoke(value: Int) {
    }
}
