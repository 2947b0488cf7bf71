package com.live.chat.base

import logger.ResponseUtil
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.json.SerializedKey
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.live.chat.CustomApp
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the single Retrofit service. It is built on first access to ApiClient, so
 * CustomApp.getInstance() must already be usable by then.
 */
object ApiClient {
    /**
     * The app's Gson, used wherever records and beans are parsed or written: a field's JSON name
     * is its @SerializedKey value, else the field's own name.
     */
    @JvmField
    val GSON: Gson = GsonBuilder()
        .setFieldNamingStrategy { field ->
            field.getAnnotation(SerializedKey::class.java)?.value ?: field.name
        }
        .create()

    @JvmField
    val service: ApiService

    init {
        val retrofit = Retrofit.Builder()
            // One setting, the system property app.api.url, can point the app at another server.
            .baseUrl(System.getProperty("app.api.url", "https://gateway.example"))
            .addConverterFactory(GsonConverterFactory.create(GSON))
            // The callbacks touch views, so Retrofit hands every answer to the main thread.
            .callbackExecutor(ContextCompat.getMainExecutor(CustomApp.getInstance()))

        val logging = HttpLoggingInterceptor(ResponseUtil())
        try {
            val isActive = CustomApp.getInstance().let { app ->
                val keyguardManager =
                    app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                keyguardManager.inKeyguardRestrictedInputMode()
            }
        } catch (e: Exception) {
        }
        // In debuggable builds, BODY level logs full headers and bodies of every request and
        // response through ResponseUtil; other builds log nothing.
        logging.level =
            if ((CustomApp.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                HttpLoggingInterceptor.Level.BODY
            else
                HttpLoggingInterceptor.Level.NONE


        try {
            val screenOffTimeout: Int



            val app = CustomApp.getInstance()

            screenOffTimeout = Settings.System.getInt(
                app.contentResolver,
                Settings.System.SCREEN_OFF_TIMEOUT
            )


        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }

        // The parameters are added in an application interceptor and logging runs as a network
        // interceptor. The log therefore shows the rewritten URL and the actual wire traffic.
        val client = OkHttpClient.Builder()
            .addInterceptor(CommonParamsInterceptor())
            .addNetworkInterceptor(logging)
            .build()

        service = retrofit.client(client).build().create(ApiService::class.java)
    }
}
