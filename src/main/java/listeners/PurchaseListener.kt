package listeners

import android.view.View
import com.live.chat.fragment.PhotoViewerFragment
import me.relex.photodraweeview.OnViewTapListener

/** A tap on the photo viewer's photo (111, or a page of the pager 115) closes the viewer. */
class PurchaseListener(private val fragment: PhotoViewerFragment) : OnViewTapListener {
    override fun onViewTap(view: View, x: Float, y: Float) {
        fragment.requireActivity().finish()
    }
}
