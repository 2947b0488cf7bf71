package com.live.chat.base

import android.widget.ImageView

/**
 * Mutable target for VideoThumbTask. A null image means the result is not displayed.
 */
class ImageHolder {
    var image: ImageView? = null

    /** The same target under the name the chat screen's thumbnail loader uses. */
    var view: ImageView?
        get() = image
        set(value) {
            image = value
        }
}
