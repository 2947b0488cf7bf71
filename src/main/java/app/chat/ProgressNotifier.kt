package app.chat

import android.os.Handler
import app.handlers.Validator
import com.facebook.GraphRequest

/**
 * Tracks a request's progress and reports it to the request's progress callback.
 */
class ProgressNotifier(
    val handler: Handler?,
    val request: GraphRequest
) {
    var lastReportedBytes: Long = 0
    var currentBytes: Long = 0
    var totalBytes: Long = 0
    val requestId: Long

    init {
        Validator.checkInitialized()
        requestId = SdkConfig.progressThreshold.get()
    }

    fun postProgress() {
        val bytesDelta = currentBytes
        // Posts only when bytes advanced since the last report; repeated calls without progress do
        // nothing.
        if (bytesDelta > lastReportedBytes) {
            val cb: GraphRequest.b_2? = request.g
            val totalLen = totalBytes
            if (totalLen > 0L && cb is GraphRequest.e_2) {
                // Dispatch to handler's queue, or invoke directly on caller thread
                handler?.post(HomeFragment(cb, bytesDelta, totalLen))
                    ?: cb.b()
                // Set only after dispatch, so a skipped call (zero total) is retried later.
                lastReportedBytes = currentBytes
            }
        }
    }
}
