/*
 * Hands Fresco a fixed bitmap memory cache configuration: get returns the same params object on
 * every call.
 */
package com.live.chat

import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.facebook.common.internal.Supplier

class BitmapCacheSupplier(private val params: MemoryCacheParams) :
    Supplier<MemoryCacheParams> {
    override fun get(): MemoryCacheParams {
        return params
    }
}
