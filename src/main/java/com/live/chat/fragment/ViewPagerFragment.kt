/*
 * Shows the photos in CallOverlayManager.callHistory as swipeable pages: one PhotoViewerFragment
 * per entry, opened at the selected entry, with a position label and a close button. onCreateView
 * binds the required views or throws naming the first missing one. onViewCreated builds the page
 * list and hands it to PagerAdapter, which creates fresh pages from the list's arguments. Page
 * changes go to PageIndicatorListener with the same list.
 */
package com.live.chat.fragment

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.bindings.CardItemBinding2
import app.handlers.ClickHandler
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.base.CallOverlayManager

class ViewPagerFragment : Fragment() {
    var binding: CardItemBinding2? = null



    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_29, container, false)
        // Each required child view is looked up in turn; the first missing one is reported below.
        var missingId = R.id.fl1
        val fl1 = ViewBindings.findChildViewById(view, R.id.fl1) as FrameLayout?
        if (fl1 != null) {
            missingId = R.id.iv6
            val iv6 = ViewBindings.findChildViewById(view, R.id.iv6) as ImageView?
            if (iv6 != null) {
                missingId = R.id.tv1
                val tv1 = ViewBindings.findChildViewById(view, R.id.tv1) as TextView?
                if (tv1 != null) {
                    missingId = R.id.vp1
                    val vp1 = ViewBindings.findChildViewById(view, R.id.vp1) as ViewPager2?
                    if (vp1 != null) {
                        // The binding is set only after all four views are found; the root must be
                        // a RelativeLayout.
                        binding = CardItemBinding2(view as RelativeLayout, fl1, iv6, tv1, vp1, 1)
                        return binding!!.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val callHistory = CallOverlayManager.callHistory
        if (callHistory.isEmpty()) {
            // finish() only asks the activity to close; this method carries on, so with no history
            // the pager gets zero pages.
            requireActivity().finish()
        }
        // If no entry is selected the pager opens at 0; if several are, the last selected index
        // wins.
        var currentPosition = 0
        val fragments = ArrayList<Fragment>()
        for (i in callHistory.indices) {
            val photoViewerFragment = PhotoViewerFragment()
            val args = Bundle()
            // Each page receives its entry's photoUrl in its arguments under the key "ionwdivn".
            args.putString("ionwdivn", callHistory[i].photoUrl)
            photoViewerFragment.setArguments(args)
            fragments.add(photoViewerFragment)
            if (callHistory[i].selected) {
                currentPosition = i
            }
        }

        (binding!!.viewPager as ViewPager2).setAdapter(PagerAdapter(requireActivity(), fragments))
        (binding!!.viewPager as ViewPager2).setCurrentItem(currentPosition, false)
        // The label is 1-based, e.g. with the second of three entries selected it reads 2/3.
        var current = currentPosition + 1
        binding!!.pageText.setText("$current/${fragments.size}")
        (binding!!.viewPager as ViewPager2).registerOnPageChangeCallback(PageIndicatorListener(this, fragments))

        (binding!!.closeButton as ImageView).setOnClickListener(ClickHandler(this, 12))
    }

    /**
     * The pages are the instances built in onViewCreated. createFragment builds a new page with the
     * arguments of the one at that position, and the count equals the list size.
     */
    class PagerAdapter(fragmentActivity: FragmentActivity, fragments: ArrayList<Fragment>) : FragmentStateAdapter(fragmentActivity) {
        /**
         * Kept only as templates for their arguments and for the count; these instances are never
         * returned as pages.
         */
        val fragments: List<Fragment> = fragments

        override fun getItemCount(): Int {
            try{val orientation=CustomApp.getInstance().resources.configuration.orientation}catch(_:Exception){}
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            val fragment = PhotoViewerFragment()
            // The Bundle is copied so each created page has its own arguments; a template with no
            // arguments gives a page with null arguments.
            fragment.setArguments(fragments[position].arguments?.let { Bundle(it) })
            return fragment
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
