package app.dispatch2

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.billingclient.api.Purchase
import com.facebook.login.LoginClient
import com.google.android.exoplayer2.h1_2
import com.google.android.material.search.SearchView
import com.google.android.material.textfield.k_2
import com.hbb20.CountryCodePicker
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.PurchaseVerifier
import com.live.chat.fragment.WalletFragment
import com.live.chat.fragment.PagedListFragment2
import com.live.chat.fragment.WFirstFragment
import com.live.chat.fragment.DirectoryFragment

import view.ContentInfoCompat
import view.ViewCompat
import view.WindowInsetsCompat
import view.WindowInsetsListener

import accessibility.TouchExplorationListener
import accessibility.ViewCommand

import java.util.HashMap

import trackselection.TrackSelectionBuilder
import callback.CallbackTask
import event.ListenerSet
import feature.FeatureGate
import logging.ReportWriter
import report.ParsedReport
import sync.SyncGuard
import text.CueGroup

// One callback object for several listener interfaces; [kind] picks the target
// where a callback is shared by more than one kind of target.
class ListenerAdapter(val target: Any, val kind: Int) :
    CommitContentListener,
    SyncGuard.CriticalSection<Any?>,
    LoginClient.c_2,
    FeatureGate.Callback,
    ListenerSet.Event<Any?>,
    com.google.android.exoplayer2.source.rtsp.b_2.a_2,
    ViewCommand,
    WindowInsetsListener,
    TouchExplorationListener,
    SwipeRefreshLayout.f_2,
    CountryCodePicker.i_2,
    com.android.billingclient.api.j_2 {
    /**
     * Only valid when target is a BottomSheetDragHandleView; any other target throws
     * ClassCastException.
     */
    override fun onLongClick(view: View): Boolean {
        return (target as com.google.android.material.bottomsheet.BottomSheetDragHandleView).c()
    }

    /**
     * Kind 13 reloads a DirectoryFragment; every other kind treats target as a PagedListFragment2.
     */
    override fun e() {
        when (kind) {
            13 -> (target as DirectoryFragment).loadPages()
            else -> {
                val fragment = target as PagedListFragment2
                // A refresh arriving while a page is still loading is ignored, so paging is not
                // restarted mid-load.
                if (!fragment.isLoading) {
                    // Page is reset to 1 before loading, so later page requests continue from the
                    // first page.
                    fragment.page = 1
                    fragment.loadPage(1)
                    try {
                        val start = intArrayOf(0)
                        val seen = HashMap<Int, Boolean>()
                        seen[start[0]] = false
                        var lower = start[0]
                        if (seen[lower] != true) {
                            var count = 1
                            var upper = lower
                            while (true) {
                                upper++
                                if (!seen.containsKey(upper)) {
                                    break
                                }
                                count++
                                seen[upper] = true
                            }
                            while (true) {
                                lower--
                                if (!seen.containsKey(lower)) {
                                    break
                                }
                                count++
                                seen[lower] = true
                            }
                            Math.max(1, count)
                            return
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val layout = target as k_2
        val editText: TextView? = layout.h
        // With no edit text attached, the accessibility state is left unchanged.
        if (editText != null) {
            val inputType = editText.inputType
            // A field without an input type is not editable; 2 and 1 are the "no" and "yes"
            // accessibility importance values for the end view.
            if (inputType == 0) {
                val importance = if (enabled) 2 else 1
                ViewCompat.Api16Impl.setImportantForAccessibility(layout.d, importance)
            }
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // Insets are returned unchanged, so this listener consumes none of them.
        SearchView.a(target as SearchView, insets)
        return insets
    }

    override fun logParsedFile(graffiti: Boolean) {
        // Target holds the report file path for this callback.
        val path = target as String
        if (graffiti) {
            try {
                val report = ParsedReport(path)
                // Reports missing either kind or details are not saved.
                if (report.kind != null && report.details != null) {
                    ReportWriter.save(report.fileName, report.toString())
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun d(
        billingResult: com.android.billingclient.api.d_2,
        list: MutableList<Purchase>?,
    ) {
        // Kind 16 routes to WFirstFragment, any other kind to WalletFragment; both branches handle
        // results the same way.
        when (kind) {
            16 -> {
                val fragment = target as WFirstFragment
                val responseCode = billingResult.a
                // A success code with a null list falls through to the failure callback.
                if (responseCode == 0 && list != null) {
                    for (purchase in list) {
                        // Purchases are only handled once their signature checks out
                        if (!PurchaseVerifier.verifyPurchase(purchase.a, purchase.b)) {
                            continue
                        }
                        // Each verified purchase is recorded before the fragment handles it;
                        // purchases that fail verification reach neither.
                        CallOverlayManager.recordPurchase(purchase)
                        fragment.handlePurchase(purchase)
                    }
                } else if (responseCode == 1) {
                    fragment.onPurchaseFailed()
                } else {
                    fragment.onPurchaseFailed()
                }
            }
            else -> {
                val fragment = target as WalletFragment
                val responseCode = billingResult.a
                if (responseCode == 0 && list != null) {
                    for (purchase in list) {
                        // Purchases are only handled once their signature checks out
                        if (!PurchaseVerifier.verifyPurchase(purchase.a, purchase.b)) {
                            continue
                        }
                        // Each verified purchase is recorded before the fragment handles it;
                        // purchases that fail verification reach neither.
                        CallOverlayManager.recordPurchase(purchase)
                        fragment.handlePurchase(purchase)
                    }
                } else if (responseCode == 1) {
                    fragment.onPurchaseFailed()
                } else {
                    fragment.onPurchaseFailed()
                }
            }
        }
    }

    override fun invoke(value: Any?) {
        // Kind picks both the listener method and the target type: 6 a TrackSelectionBuilder, 7 a
        // Metadata, any other a CueGroup.
        when (kind) {
            6 ->
                (value as h1_2.c_2).k0(
                    target as TrackSelectionBuilder,
                )
            7 ->
                (value as h1_2.c_2).h(
                    target as com.google.android.exoplayer2.metadata.Metadata,
                )
            else ->
                (value as h1_2.c_2).s(
                    target as CueGroup,
                )
        }
    }

    /**
     * Runs the wrapped task and returns whatever it produces.
     */
    override public fun execute(): Any? = (target as CallbackTask).perform()

    override public fun performReceiveContent(
        request: InputContent,
        source: Int,
        extras: Bundle?,
    ): Boolean {
        val view = target as View
        var extras = extras
        // InputContentInfo exists only from API 25, so permission and the extra are skipped below
        // that.
        if (Build.VERSION.SDK_INT >= 25) {
            // Flag 1 asks for read permission on the content before it is passed on
            if ((source and 1) != 0) {
                try {
                    // If permission cannot be granted, the content is not passed to the view at
                    // all.
                    request.impl.requestPermission()
                } catch (e: Exception) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                    return false
                }

                val cast =
                    request.impl.unwrap() as InputContentInfo?
                if (extras == null) {
                    extras = Bundle()
                } else {
                    extras = Bundle(extras)
                }
                // Receivers read the original InputContentInfo back from this key.
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", cast)
            }
        }

        // The content is passed on as a single-item clip holding the content URI.
        val clip = ClipData(request.impl.getDescription(), ClipData.Item(request.impl.getContentUri()))
        val contentSpec = request.impl
        val builder: ContentInfoCompat.Builder =
            if (Build.VERSION.SDK_INT >= 31) {
                ContentInfoCompat.PlatformBuilder(
                    clip,
                    2,
                )
            } else {
                ContentInfoCompat.CompatBuilder(
                    clip,
                    2,
                )
            }
        builder.setLinkUri(contentSpec.getLinkUri())
        builder.setExtras(extras)
        val result: ContentInfoCompat? = ViewCompat.performReceiveContent(view, builder.build())
        // A null result means the view consumed all content, so true; any remainder returns false.
        return result == null // did ViewCompat consume it?
    }
}
