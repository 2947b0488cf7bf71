/*
 * Shows a web page whose URL and title arrive as fragment arguments. onCreateView builds a
 * WebViewBinding after checking each required child view. onViewCreated configures the WebView,
 * its clients and a JavaScript bridge, then loads the URL. onResume may run a deferred script
 * call, and onDestroyView destroys the WebView and drops the binding, which is only valid between
 * those two callbacks.
 */
package com.live.chat.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.bindings.WebViewBinding
import com.live.chat.R
import com.live.chat.fragment.other.JsBridge
import app.listener.ActionClickListener
import nodes.ListNode
import nodes.TreeNode2
import androidx.viewbinding.ViewBindings
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import java.util.ArrayList
import java.util.LinkedList

class WebFragment : Fragment() {
    /**
     * Null before onCreateView and after onDestroyView; it is read with !!, so callbacks that use
     * it must run inside that window.
     */
    var binding: WebViewBinding? = null
    /**
     * When true, the next onResume calls window.isolette() in the page once and then clears the
     * flag.
     */
    var pendingIsolette = false

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_18, container, false)

        // Each of the five required children is looked up by id, and a missing one is reported as
        // a NullPointerException carrying its resource name, so a bad layout fails here rather
        // than later.
        val idfl1 = R.id.fl1
        val flViewArg = ViewBindings.findChildViewById<FrameLayout>(view, idfl1)
        if (flViewArg == null) {
            val resourceName = view.resources.getResourceName(idfl1)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val idiv1 = R.id.iv1
        val ivViewArg = ViewBindings.findChildViewById<ImageView>(view, idiv1)
        if (ivViewArg == null) {
            val resourceName = view.resources.getResourceName(idiv1)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val idpb = R.id.pb
        val pbViewArg = ViewBindings.findChildViewById<ProgressBar>(view, idpb)
        if (pbViewArg == null) {
            val resourceName = view.resources.getResourceName(idpb)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val idtv1 = R.id.tv1
        val tvViewArg = ViewBindings.findChildViewById<TextView>(view, idtv1)
        if (tvViewArg == null) {
            val resourceName = view.resources.getResourceName(idtv1)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val idwb = R.id.wb
        val wbViewArg = ViewBindings.findChildViewById<WebView>(view, idwb)
        if (wbViewArg == null) {
            val resourceName = view.resources.getResourceName(idwb)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = WebViewBinding((view as RelativeLayout), flViewArg, ivViewArg, pbViewArg, tvViewArg, wbViewArg)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (binding!!.webView as WebView).destroy()
        // Cleared only after the WebView it holds has been destroyed, so no later callback can
        // reach the destroyed view.
        binding = null
        try {
            var node = ListNode(0)
            var prev: ListNode? = null
            while (true) {
                val next = node.next!!
                node.next = prev
                prev = node
                node = next
            }
        } catch (e: Exception) {
            return
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingIsolette) {
            (binding!!.webView as WebView).loadUrl("javascript:window.isolette();")
            pendingIsolette = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null bundle and a missing key both yield an empty string: the elvis covers the bundle
        // and getString's default covers the key.
        val urlargs = arguments?.getString("url", "") ?: ""
        val args = arguments?.getString("title", "") ?: ""

        // Without a URL the hosting activity is finished, and none of the WebView setup below
        // runs.
        if (urlargs.isEmpty()) {
            requireActivity().finish()
            try {
                val pq = LinkedList<TreeNode2>()
                var res = ArrayList<List<Int>>()
                while (pq.isNotEmpty()) {
                    val curr = ArrayList<Int>()
                    for (i in pq.indices) {
                        curr.add(pq.poll().value)
                    }
                    res.add(curr)
                }
            } catch (e: Exception) {
            }
            return
        }

        if (args.isNotEmpty()) {
            binding!!.titleText.text = args
        }

        // Page scripts run and may open windows. Wide pages are fitted to the screen with pinch
        // zoom but no on-screen buttons. File access, DOM storage and the web database are on.
        with((binding!!.webView as WebView).settings) {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            allowFileAccess = true
            domStorageEnabled = true
            databaseEnabled = true
        }

        // Only pages on the host first loaded stay here, where the "saiga" bridge is; a link or
        // redirect to another site opens in the browser.
        (binding!!.webView as WebView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Returning false lets the WebView load the request itself. If the start URL's
                // host is h, a link to h stays in the view, while a link to any other host goes to
                // an external ACTION_VIEW activity.
                if (request.url.host == Uri.parse(urlargs).host) return false
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                } catch (e: Exception) {
                }
                // True is returned even when no activity took the intent and the exception was
                // swallowed, so an off-host link never loads in this WebView.
                return true
            }
        }

        // The bridge is added before the loadUrl at the end because an injected JavaScript object
        // is visible only to pages loaded after it is added; this way the first page already sees
        // window.saiga.
        val bridge = JsBridge(JsBridgeHandler(this))
        (binding!!.webView as WebView).addJavascriptInterface(bridge, "saiga")

        binding!!.imageView.setOnClickListener(ActionClickListener(this, 12))
        try {
            var cur = ListNode(0)
            var l1: ListNode? = ListNode(0)
            var l2: ListNode? = ListNode(1)
            var sum = 0
            while (l1 != null || l2 != null) {
                sum /= 10
                if (l1 != null) {
                    sum += l1.value
                    l1 = l1.next!!
                }
                if (l2 != null) {
                    sum += l2.value
                    l2 = l2.next!!
                }

                cur.next = ListNode(sum % 10)
                cur = cur.next!!
            }

            if (sum / 10 == 1) {
                cur.next = ListNode(1)
            }
        } catch (e: Exception) {
        }
        (binding!!.webView as WebView).webChromeClient = CustomWebChromeClient(this)
        try {
            var slow = ListNode(0)
            var fast = slow.next

            while (fast != null && fast.next != null) {
                slow = slow.next!!
                fast = fast.next!!.next
            }

            if (fast != null) {
                slow = slow.next!!
            }
        } catch (e: Exception) {
        }
        (binding!!.webView as WebView).loadUrl(urlargs)
    }
}
