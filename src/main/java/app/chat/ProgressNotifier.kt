package app.chat

import android.os.Handler
import com.facebook.FacebookSdk
import com.facebook.internal.Validate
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
        Validate.sdkInitialized()
        requestId = FacebookSdk.getOnProgressThreshold()
    }

    fun postProgress() {
        val bytesDelta = currentBytes
        // Posts only when bytes advanced since the last report; repeated calls without progress do
        // nothing.
        if (bytesDelta > lastReportedBytes) {
            val cb: GraphRequest.Callback? = request.callback
            val totalLen = totalBytes
            if (totalLen > 0L && cb is GraphRequest.OnProgressCallback) {
                // Dispatch to handler's queue, or invoke directly on caller thread
                handler?.post { cb.onProgress(bytesDelta, totalLen) }
                    ?: cb.onProgress(bytesDelta, totalLen)
                // Set only after dispatch, so a skipped call (zero total) is retried later.
                lastReportedBytes = currentBytes
            }
        }
    }
}
