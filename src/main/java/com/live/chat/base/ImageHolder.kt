package com.live.chat.base

import android.widget.ImageView

/**
 * Mutable target for VideoThumbTask. A null image means the result is not displayed.
 */
class ImageHolder {
    var image: ImageView? = null
}
