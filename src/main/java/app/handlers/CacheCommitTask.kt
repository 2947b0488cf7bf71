/*
 * Deletes file when timestamp is older than the cache's init value; otherwise moves it into the
 * cache directory under the MD5 hash of key (deleting it if the rename fails) and, unless
 * isLoadFromDisk is already set, queues loadFromDisk on the SDK executor.
 */
package app.handlers

import sdk.SdkConfig
import java.io.File
import kotlin.concurrent.withLock

class CacheCommitTask(
        val timestamp: Long,
        val cache: DiskCache,
        val file: File,
        val key: String
) : DiskCache.CommitCallback {
    override fun commit() {
        cache.run {
            if (timestamp < init.get()) file.delete()
            else {
                if (!file.renameTo(File(dir, HashUtils.hash(key.toByteArray(), "MD5")))) file.delete()
                lock.withLock {
                    if (!isLoadFromDisk) {
                        isLoadFromDisk = true
                        SdkConfig.getExecutor().execute {
                            loadFromDisk()
                        }
                    }
                }
            }
        }
    }
}
