package logger

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

/**
 * ApiClient's HTTP log: each line HttpLoggingInterceptor produces goes to logcat.
 */
class ResponseUtil : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.d("ApiClient", message)
    }
}
