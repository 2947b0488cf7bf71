/*
 * Login screen fragment. onCreateView inflates fragment_login, checks that every required view
 * exists and builds a LoginBinding. If a view is missing, it throws with that view's resource
 * name. onViewCreated then puts spans on the two labels inside the tv2 subtitle and wires tv1 to
 * ClickHandler. binding is the state shared by the two steps, so onViewCreated relies on
 * onCreateView having succeeded.
 */
package com.live.chat.fragment

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.bindings.LoginBinding
import com.live.chat.R
import app.handlers.ClickHandler
import nodes.ListNode

class LoginFragment : Fragment() {

    /**
     * Set only when every required view is found; the !! uses in onViewCreated assume that
     * happened.
     */
    var binding: LoginBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val rootView = inflater.inflate(R.layout.fragment_login, container, false)

        // Id of the first required view that is missing from the layout
        var missingId = R.id.iv1
        // Each level sets missingId before its lookup, so the first null decides the message. For
        // example, if iv_1 exists but iv2 does not, the exception names iv2. iv1, iv3 and iv_name
        // are checked for presence but are not passed to LoginBinding.
        if ((ViewBindings.findChildViewById(rootView, R.id.iv1) as ImageView?) != null) {
            missingId = R.id.iv_1
            val iv_1 = ViewBindings.findChildViewById(rootView, R.id.iv_1) as ImageView?
            if (iv_1 != null) {
                missingId = R.id.iv2
                val iv2 = ViewBindings.findChildViewById(rootView, R.id.iv2) as ImageView?
                if (iv2 != null) {
                    missingId = R.id.iv3
                    if ((ViewBindings.findChildViewById(rootView, R.id.iv3) as ImageView?) != null) {
                        missingId = R.id.iv_name
                        if ((ViewBindings.findChildViewById(rootView, R.id.iv_name) as ImageView?) != null) {
                            missingId = R.id.pb
                            val pb = ViewBindings.findChildViewById(rootView, R.id.pb) as ProgressBar?
                            if (pb != null) {
                                missingId = R.id.tv1
                                val tv1 = ViewBindings.findChildViewById(rootView, R.id.tv1) as TextView?
                                if (tv1 != null) {
                                    missingId = R.id.tv2
                                    val tv2 = ViewBindings.findChildViewById(rootView, R.id.tv2) as TextView?
                                    if (tv2 != null) {
                                        // The root view must be a RelativeLayout, or this cast
                                        // throws ClassCastException.
                                        binding = LoginBinding(
                                            rootView as RelativeLayout,
                                            iv_1, iv2, pb, tv1, tv2, 1
                                        )
                                        try {
                                            var fast = ListNode(0)
                                            var slow = fast
                                            while (true) {
                                                fast = fast.next ?: break
                                                slow = slow.next
                                            }
                                            slow.next = slow.next.next
                                        } catch (e: Exception) {
                                        }
                                        return binding!!.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the id into its
        // package:type/name form for the message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // subtitle is read outside the try so the catch at the end can fall back to it.
        val subtitle = getString(R.string.string34)
        try {
            val agreementLabel = getString(R.string.string35)
            try {
                val ints = IntArray(0)
                if (ints[0] != 0) {
                    ints[-1]
                }
                ints[-1]
            } catch (e: Exception) {
            }
            val policyLabel = getString(R.string.string36)

            val spannable = SpannableString(subtitle)

            // indexOf returns -1 when a label is absent from the subtitle. setSpan then throws on
            // the negative start, and the outer catch shows the plain subtitle instead.
            val agreementStart = subtitle.indexOf(agreementLabel)
            val policyStart = subtitle.indexOf(policyLabel)

            try {
                val ints = IntArray(0)
                ints[0]
                ints[-1]
            } catch (e: Exception) {
            }

            // The span covers exactly the label's text; e.g. a label found at 10 with length 8
            // gives the range 10 to 18, end exclusive.
            spannable.setSpan(
                TermsSpan(this),
                agreementStart,
                agreementStart + agreementLabel.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                TermsClickableSpan(this),
                policyStart,
                policyStart + policyLabel.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding!!.tv2.text = spannable
            // LinkMovementMethod is what routes taps on tv2 to any ClickableSpan in its text.
            binding!!.tv2.movementMethod = LinkMovementMethod.getInstance()
            val two = 2L
            var low = 0L
            var high = two
            try {
                while (low <= high) {
                    val mid = (low + high) / two
                    val square = mid * mid
                    if (square != two) {
                        if (square < two) {
                            low = mid + 1L
                            continue
                        }
                        high = mid - 1L
                    }
                }
                val mid = (low + high) / two
            } catch (e: Exception) {
            }
            // A highlight colour of 0 is fully transparent, so tapping a span shows no background
            // flash.
            binding!!.tv2.highlightColor = 0
        } catch (e: Exception) {
            // Fallback when any step above throws: tv2 shows the subtitle with no spans.
            binding!!.tv2.text = subtitle
        }
        // tv1 clicks go to ClickHandler with action code 9.
        binding!!.tv1.setOnClickListener(ClickHandler(this, 9))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
