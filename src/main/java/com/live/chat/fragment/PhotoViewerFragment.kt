/*
 * Shows one photo from a path argument. onCreateView inflates fragment_22 and wraps its
 * RelativeLayout root and PhotoDraweeView in PhotoViewerBinding. onViewCreated loads the URI
 * passed under ionwdivn and sets a PurchaseListener as the tap handler. onDestroyView drops the
 * binding, so binding is non-null only between view creation and destruction.
 */
package com.live.chat.fragment

import androidx.viewbinding.ViewBindings
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.live.chat.R
import app.bindings.PhotoViewerBinding
import listeners.PurchaseListener
import me.relex.photodraweeview.PhotoDraweeView

class PhotoViewerFragment : Fragment() {

    private var binding: PhotoViewerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_22, container, false)
        // A missing iv1 fails at once, with its resource name in the message.
        val photo = ViewBindings.findChildViewById(view, R.id.iv1) as PhotoDraweeView?
        if (photo == null) {
            val resourceName = view.resources.getResourceName(R.id.iv1)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The cast requires the layout's root to be a RelativeLayout.
        binding = PhotoViewerBinding(view as RelativeLayout, photo)
        return binding!!.root as RelativeLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val path = arguments?.getString("ionwdivn", "") ?: ""
        // A missing or empty path finishes the host activity, but execution still continues to the
        // lines below.
        if (path.isEmpty()) {
            requireActivity().finish()
        }
        (binding!!.photo as PhotoDraweeView).setPhotoUri(Uri.parse(path))
        (binding!!.photo as PhotoDraweeView).setOnViewTapListener(PurchaseListener(this))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
