/*
 * Cache key that equals another only when both wrap equal File objects, with a matching hash.
 */
package app.file

import java.io.File

class FileKey(val file: File) : CacheKey {
    override fun equals(other: Any?): Boolean {
        if (other !is FileKey) return false
        return this.file == other.file
    }

    override fun hashCode(): Int = file.hashCode()
}
