/*
 * A singleton (Int, Int) callback that ignores both arguments, for use where no reaction is
 * wanted.
 */
package com.live.chat.fragment

object NoopIntPairLambda : (Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int) {}
}
