/*
 * Routes callbacks from swipe-to-refresh, a country picker, Play Billing, ExoPlayer's listener set
 * and keyboard content commits to one held target. The integer kind given at construction fixes
 * which class that target is. Each callback casts target, and sometimes its argument, to the class
 * its kind implies, so a kind paired with the wrong target fails with ClassCastException only when
 * the callback fires. A country choice reuses the refresh path. Billing results must pass a
 * signature check before a fragment sees them, and committed keyboard content is wrapped as
 * ContentInfoCompat and offered to the target view.
 */
package app.dispatch2

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.exoplayer2.Player
import com.hbb20.CountryCodePicker
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.PurchaseVerifier
import com.live.chat.fragment.WalletFragment
import com.live.chat.fragment.DismissFragment as PagedListFragment2
import com.live.chat.fragment.ProfileInfoFragment
import com.live.chat.fragment.DialogContentFragment as WFirstFragment
import com.live.chat.fragment.DirectoryFragment

import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener as CommitContentListener
import androidx.core.view.inputmethod.InputContentInfoCompat as InputContent


import java.util.HashMap

import com.google.android.exoplayer2.trackselection.TrackSelectionParameters as TrackSelectionBuilder
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.text.CueGroup

// One callback object for several listener interfaces; [kind] picks the target
// where a callback is shared by more than one kind of target.
class ListenerAdapter(val target: Any, val kind: Int) :
    CommitContentListener,
    ListenerSet.Event<Any>,
    SwipeRefreshLayout.OnRefreshListener,
    CountryCodePicker.OnCountryChangeListener,
    PurchasesUpdatedListener {
    /**
     * Shares the refresh dispatch, so with kind 15 a country choice reaches
     * ProfileInfoFragment.onCountryPicked, and with any other kind it behaves like a swipe.
     */
    override fun onCountrySelected() = onRefresh()

    /**
     * Kind 13 reloads the directory pages, kind 15 forwards a country pick, and every other kind
     * restarts a paged list from its first page.
     */
    override fun onRefresh() {
        when (kind) {
            13 -> (target as DirectoryFragment).loadPages()
            15 -> (target as ProfileInfoFragment).onCountryPicked()
            else -> {
                val fragment = target as PagedListFragment2
                // A refresh that arrives while the list is still loading is ignored, and the page
                // number is left as it was.
                if (!fragment.isLoading) {
                    // The stored page is reset to 1 alongside the load call, so it matches the
                    // page just requested.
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

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: MutableList<Purchase>?,
    ) {
        // Kind 16 sends results to WFirstFragment, and any other kind is treated as
        // WalletFragment.
        when (kind) {
            16 -> {
                val fragment = target as WFirstFragment
                val responseCode = billingResult.responseCode
                // Code 0 is the billing library's OK. An OK result with a null list falls through
                // to the last branch, where only the progress bar is hidden.
                if (responseCode == 0 && list != null) {
                    for (purchase in list) {
                        // Purchases are only handled once their signature checks out
                        if (!PurchaseVerifier.verifyPurchase(purchase.originalJson, purchase.signature)) {
                            continue
                        }
                        // Recording comes before the fragment's handler, so a verified purchase is
                        // already recorded even if the handler throws.
                        CallOverlayManager.recordPurchase(purchase)
                        fragment.handlePurchase(purchase)
                    }
                } else if (responseCode == 1) {
                    // Code 1 means the user cancelled. Both it and every other error code only
                    // hide the progress bar, and nothing is retried.
                    fragment.hideProgressBar()
                } else {
                    fragment.hideProgressBar()
                }
            }
            else -> {
                val fragment = target as WalletFragment
                val responseCode = billingResult.responseCode
                // Follows the same flow as kind 16, but verified purchases go to submitPurchase
                // and every non-success path calls hideLoading.
                if (responseCode == 0 && list != null) {
                    for (purchase in list) {
                        // Purchases are only handled once their signature checks out
                        if (!PurchaseVerifier.verifyPurchase(purchase.originalJson, purchase.signature)) {
                            continue
                        }
                        CallOverlayManager.recordPurchase(purchase)
                        fragment.submitPurchase(purchase)
                    }
                } else if (responseCode == 1) {
                    fragment.hideLoading()
                } else {
                    fragment.hideLoading()
                }
            }
        }
    }

    /**
     * ListenerSet calls this once for each registered listener. Here target carries the event
     * payload rather than the receiver: kind 6 means TrackSelectionParameters, kind 7 means
     * Metadata, and any other kind means a CueGroup.
     */
    override fun invoke(value: Any) {
        when (kind) {
            6 ->
                (value as Player.Listener).onTrackSelectionParametersChanged(
                    target as TrackSelectionBuilder,
                )
            7 ->
                (value as Player.Listener).onMetadata(
                    target as com.google.android.exoplayer2.metadata.Metadata,
                )
            else ->
                (value as Player.Listener).onCues(
                    target as CueGroup,
                )
        }
    }

    override fun onCommitContent(
        request: InputContent,
        source: Int,
        extras: Bundle?,
    ): Boolean {
        val view = target as View
        // Rebound as a var so the incoming bundle can be swapped for a copy instead of being
        // written to.
        var extras = extras
        if (Build.VERSION.SDK_INT >= 25) {
            // Flag 1 asks for read permission on the content before it is passed on
            if ((source and 1) != 0) {
                // If granting read access throws, the commit is refused with false and the view
                // never sees the content.
                try {
                    request.requestPermission()
                } catch (e: Exception) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                    return false
                }

                // On API 25 and above, the platform InputContentInfo is put in the extras under
                // the library's key, so receivers can reach it.
                val cast =
                    request.unwrap() as InputContentInfo?
                if (extras == null) {
                    extras = Bundle()
                } else {
                    // Copying leaves the input method's own extras bundle unmodified when the key
                    // is added.
                    extras = Bundle(extras)
                }
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", cast)
            }
        }

        // The clip holds a single item, the content URI, labelled with the request's description.
        val clip = ClipData(request.description, ClipData.Item(request.contentUri))
        val contentSpec = request
        val builder: ContentInfoCompat.Builder =
            if (Build.VERSION.SDK_INT >= 31) {
                // Source 2 marks the content as coming from an input method.
                ContentInfoCompat.Builder(
                    clip,
                    2,
                )
            } else {
                ContentInfoCompat.Builder(
                    clip,
                    2,
                )
            }
        builder.setLinkUri(contentSpec.getLinkUri())
        builder.setExtras(extras)
        // performReceiveContent returns whatever the view's receivers left unconsumed, so a null
        // result means all of it was taken and true is returned.
        val result: ContentInfoCompat? = ViewCompat.performReceiveContent(view, builder.build())
        return result == null // did ViewCompat consume it?
    }
}
