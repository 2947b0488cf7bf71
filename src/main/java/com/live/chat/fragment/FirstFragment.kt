/*
 * Inflates fragment_first, checks that each required child view exists, and keeps the result in
 * `binding` until onDestroyView clears it. onViewCreated relies on that binding. It shows
 * contentView when CallOverlayManager.pendingStatus already holds data. It gives tv1, tv2, tv3 and
 * iv1 click listeners, each built from this fragment and an integer. It also installs a three-page
 * TabPagerAdapter on vp1. The pager ignores user swipes and opens on page 1 without animation. Any
 * `binding!!` use outside the window from onCreateView to onDestroyView throws.
 */
package com.live.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.chat.ActionClickListener as IconClickListener
import com.live.chat.R
import app.handlers.ClickHandler
import app.listener.ActionClickListener
import app.listener.PositionClickListener
import nodes.TreeNode
import app.bindings.FragmentFirstBinding
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import java.util.Stack

class FirstFragment : Fragment() {

    companion object {
        const val START_PAGE: Int = 0
    }

    /**
     * Non-null only after every required view was found, and set back to null when the view is
     * destroyed, so the fragment does not keep a destroyed view tree reachable.
     */
    var binding: FragmentFirstBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        var rootView: View = inflater.inflate(R.layout.fragment_first, container, false)
        // Id reported when a required view is missing
        var missingId: Int = R.id.iv1
        // missingId is moved forward just before each lookup, so when a lookup returns null it
        // names that view; if iv1, ll and tv1 are found but tv2 is not, the exception reports
        // R.id.tv2.
        val iv1: View? = rootView.findViewById<View?>(R.id.iv1)
        if (iv1 != null) {
            missingId = R.id.ll
            val ll: LinearLayout? = rootView.findViewById<LinearLayout?>(R.id.ll)
            if (ll != null) {
                missingId = R.id.tv1
                val tv1: TextView? = rootView.findViewById<TextView?>(R.id.tv1)
                if (tv1 != null) {
                    missingId = R.id.tv2
                    val tv2: TextView? = rootView.findViewById<TextView?>(R.id.tv2)
                    if (tv2 != null) {
                        missingId = R.id.tv3
                        val tv3: TextView? = rootView.findViewById<TextView?>(R.id.tv3)
                        if (tv3 != null) {
                            missingId = R.id.vp1
                            val vp1: ViewPager2? = rootView.findViewById<ViewPager2?>(R.id.vp1)
                            if (vp1 != null) {
                                // The cast requires the layout's root to be a RelativeLayout; any
                                // other root type throws ClassCastException here instead of the
                                // missing-view error.
                                binding = FragmentFirstBinding(
                                    rootView as RelativeLayout,
                                    iv1,
                                    ll,
                                    tv1,
                                    tv2,
                                    tv3,
                                    vp1,
                                    1
                                )
                                // The binding's root is the same inflated view, returned only on
                                // the path where all six lookups succeeded.
                                return binding!!.getRoot()
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the id into its
        // package:type/entry name for the message.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                rootView.getResources().getResourceName(missingId)
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // super runs first, then the reference is dropped so late callbacks that check binding see
        // null.
        binding = null
    }

    /**
     * Runs after onCreateView returned normally, so binding is non-null on entry here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The events entry also shows when the start-up request (WebUrlCallback) answered before this view existed.
        if (com.live.chat.base.CallOverlayManager.pendingStatus.isNotEmpty()) binding!!.contentView.visibility = View.VISIBLE
        binding!!.tv1.setOnClickListener(
            PositionClickListener(
                this,
                2,
            )
        )
        binding!!.tv2.setOnClickListener(
             ActionClickListener(
                 this,
                 5
            )
        )
        binding!!.tv3.setOnClickListener(
              ClickHandler(
                  this,
                  7
            )
        )

        // The adapter uses this fragment's child fragment manager and lifecycle, so the page
        // fragments are nested children of this one.
        binding!!.vp1.setAdapter(TabPagerAdapter(this))
        // Has no effect: the stack starts empty
        try {
            val heights = IntArray(0)
            val stack = Stack<Int>()
            var maxArea = 0
            while (!stack.isEmpty()) {
                if (-1 > heights[stack.peek()]) {
                    break
                }
                val height = heights[stack.pop()]
                val width = if (stack.isEmpty()) 0 else 0 - stack.peek() - 1
                maxArea = Math.max(maxArea, height * width)
            }
            stack.push(0)
        } catch (e: Exception) {
        }
        binding!!.iv1.setOnClickListener(
            IconClickListener(
            this, 7))

        // With user input disabled, only programmatic setCurrentItem calls change the page.
        binding!!.vp1.setUserInputEnabled(false)
        // Must follow setAdapter, since the target index is checked against the adapter's item
        // count; page 1 is ListFragment, and false skips the smooth scroll.
        binding!!.vp1.setCurrentItem(1, false)
    }

    /**
     * Supplies the three pages of vp1, built on the host fragment's childFragmentManager and
     * lifecycle.
     */
    class TabPagerAdapter(
        fragment: Fragment
    ) : FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {
        override fun getItemCount(): Int {
            try {
                val root = TreeNode()
                val queue = LinkedList<TreeNode>()
                queue.add(root)
                while (!queue.isEmpty()) {
                    val size = queue.size
                    for (i in 0 until size) {
                        val node: TreeNode = queue.poll()
                        if (i < size - 1) {
                            val next: TreeNode? = queue.peek()
                        }
                    }
                }
            } catch (e: Exception) {
            }
            // A fixed count of 3 means the pager only asks for positions 0 to 2, so
            // createFragment's else branch is not reached through vp1.
            return 3
        }

        /**
         * Mapping: 0 is LiveRoomFragment2, 1 is ListFragment, 2 is DismissFragment, and any
         * other position also gets ListFragment. FragmentStateAdapter expects a new instance on
         * every call.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    try {
                        HashSet<Any>()
                    } catch (e: Exception) {
                    }
                    LiveRoomFragment2()
                }
                1 -> {
                    try {
                        HashMap<Any, Any>()
                        HashMap<Any, Any>()
                    } catch (e: Exception) {
                    }
                    ListFragment()
                }
                2 -> DismissFragment()
                else -> {
                    try {
                        val digits = intArrayOf(0)
                        if (0 + 1 > 9) {
                            val result = IntArray(2)
                            System.arraycopy(digits, 0, result, 1, 1)
                            result[0] = 1
                            result[1] = 0
                        }
                    } catch (e: Exception) {
                    }
                    ListFragment()
                }
            }
        }
    }
}
