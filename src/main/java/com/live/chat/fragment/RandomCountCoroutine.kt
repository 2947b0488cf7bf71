package com.live.chat.fragment

import kotlinx.coroutines.delay
import kotlin.random.Random
import kotlin.random.nextInt

suspend fun MatchFragment.updateRandomCount() {
    val startedWith = view
    while (startedWith != null && view === startedWith) {
        // Range is 2000 to 2999.
        val randVal = Random.nextInt(0..999) + 2000
        binding!!.randomText.text = randVal.toString()
        // Repeats every three seconds while the view it started with stands; a new view starts its own.
        delay(3000)
    }
}
