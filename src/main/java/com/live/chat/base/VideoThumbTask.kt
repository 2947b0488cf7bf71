/*
 * Builds a thumbnail from the first frame of a video off the main thread and shows it in an
 * ImageHolder once done. The background step opens the URI with MediaMetadataRetriever and takes
 * the sync frame closest to time 0. It scales the frame so the longer side is at most 512 px and
 * saves a JPEG copy in the app's files directory, named by the MD5 of the URI string.
 * onPostExecute then puts the bitmap into whatever ImageView the holder has at that moment.
 * Failures are printed and leave the view unchanged.
 */
package com.live.chat.base

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils
import com.live.chat.CustomApp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Hashtable

class VideoThumbTask(private val holder: ImageHolder) : AsyncTask<Uri, Unit, Bitmap>() {

    /**
     * Only the first URI is used, so execute must be given at least one. Network schemes go
     * through the header-map overload of setDataSource with no headers, and anything else goes
     * through the path overload.
     */
    override fun doInBackground(vararg uris: Uri): Bitmap? {
        val uri = uris[0].toString()
        val retriever = MediaMetadataRetriever()
        var bitmap: Bitmap? = null

        try {
            if (uri.startsWith("http://") || uri.startsWith("https://") || uri.startsWith("widevine://")) {
                retriever.setDataSource(uri, Hashtable())
            } else {
                retriever.setDataSource(uri)
            }

            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)

        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            try {
                // Release is in finally so the retriever is freed on success and failure alike; a
                // failure while releasing is only printed.
                retriever.release()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }

        }

        if (null != bitmap) {
            bitmap?.let{ b ->
                val width = b.width
                val height = b.height

                // Scale down so the longer side is at most 512 px
                val size = Math.max(width, height)
                if (size > 512) {
                    // Example: a 1920x1080 frame gives scale 512/1920 ≈ 0.2667, so the result is
                    // 512x288.
                    val scale = 512 / size.toFloat()
                    bitmap = Bitmap.createScaledBitmap(
                        b, Math.round      (width  * scale),
                        Math.round(height * scale), true
                    )
                }

                bitmap?.let {
                    val path = CustomApp.sInstance.getFilesDir().toString()
                    val outputStream: FileOutputStream
                    try {
                        // The same URI always yields the same name, so a later save overwrites the
                        // earlier file. An IOException is printed, but the bitmap is still
                        // returned for display.
                        val fileName = Prefs.md5(uri) + ".jpeg"
                        if (!TextUtils.isEmpty(fileName)) {
                            val file = File(path, fileName)
                            outputStream = FileOutputStream(file)
                            try {
                                it.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
                                outputStream.flush()
                            } finally {
                                outputStream.close()
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

            }
        }
        return bitmap
    }

    /**
     * Runs on the main thread and reads holder.image only now, so a null bitmap or a holder
     * without a view changes nothing.
     */
    override fun onPostExecute(bitmap:Bitmap?) {
        if (bitmap != null) {
            holder.image?.let {
                it.setImageBitmap(bitmap)
            }
        }
    }


}
