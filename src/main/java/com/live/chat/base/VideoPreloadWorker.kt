package com.live.chat.base

import android.content.Context
import android.net.Uri
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.live.chat.CustomApp

/**
 * Writes the start of a video (input "tuovwecew" = its URL, see MainActivity.enqueueVideoPreload)
 * into CustomApp's video cache, so the player opens it from disk.
 */
class VideoPreloadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
        /** How much of the video's start is written: 1 MB. */
        const val PRELOAD_BYTES = 1024L * 1024L
    }

    override fun doWork(): Result {
        val url = inputData.getString("tuovwecew")
        if (url.isNullOrEmpty()) {
            return Result.failure()
        }
        val dataSource = CacheDataSource.Factory().setCache(CustomApp.videoCache)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(applicationContext))
            .createDataSource()
        val dataSpec = DataSpec.Builder().setUri(Uri.parse(url)).setLength(PRELOAD_BYTES).build()
        return try {
            CacheWriter(dataSource, dataSpec, null, null).cache()
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure()
        }
    }
}
