package com.live.chat.fragment.other

import kotlinx.coroutines.delay

/**
 * Adds one wave about every speed ms after an initial delay. This must run on the main thread
 * because onDraw also iterates the unsynchronized waves list.
 */
internal suspend fun WvView.loopWaves() {
    // Sleep for 'speed' milliseconds before starting the loop
    delay(this.speed)

    // Runs until the coroutine is cancelled
    while (true) {
        val current = System.currentTimeMillis()
        // check threshold
        if (current - this.lastWaveTime >= this.speed) {
            // create new wave and add to the waves list
            this.waves.add(this.Wave())
            // invalidate to trigger a redraw
            this.invalidate()
            // update last wave timestamp
            this.lastWaveTime = current
        }
        // Sleep again before next iteration
        delay(this.speed)
    }
}
