package com.live.chat

import com.facebook.imagepipeline.cache.MemoryCacheParams as y_2
import com.facebook.common.internal.Supplier as i_2

/**
 * Returns the same params instance from every get() call.
 */
class BitmapCacheSupplier(private val params: y_2) :
    i_2<y_2> {
    override fun get(): y_2 {
        return params
    }
}
