/*
 * Implements every ContentProvider operation as a no-op. query, getType and insert return null,
 * and delete and update report zero affected rows through TYPE_NONE.
 */
package app.chat

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class ChatContentProvider : ContentProvider() {

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(
        uri: Uri,
        values: ContentValues?
    ): Uri? {
        return null
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = TYPE_NONE

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = TYPE_NONE

    /**
     * Returning false tells Android that the provider did not load successfully.
     */
    override fun onCreate(): Boolean {
        return false
    }

    companion object {
        @JvmField
        val TYPE_NONE = 0
    }
}
