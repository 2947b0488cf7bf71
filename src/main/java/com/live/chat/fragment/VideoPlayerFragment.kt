/*
 * Plays the single video named by the "url" argument in an ExoPlayer that reads through the app's
 * video cache. onCreateView inflates the layout, checks each required child view and stores them
 * in binding. onViewCreated then builds the player, attaches it to the PlayerView and prepares the
 * media item. onPause and onResume switch playWhenReady, and onDestroy releases the player. The
 * player field is shared by these callbacks and stays null when the url is missing, so every later
 * call on it is null-safe.
 */
package com.live.chat.fragment

import android.app.ActivityManager
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.bindings.ImageItemBinding
import com.live.chat.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.common.collect.ImmutableList
import com.live.chat.CustomApp
import app.listener.ActionClickListener
import nodes.ListNode

class VideoPlayerFragment : Fragment() {
    /**
     * Set in onCreateView and read with !! in onViewCreated, so onCreateView must have succeeded
     * first.
     */
    var binding: ImageItemBinding? = null
    /**
     * Null until onViewCreated builds a player, and it stays null if the url is missing.
     */
    var player: ExoPlayer? = null

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_16, group, false)
        // id always holds the view about to be looked up. When a lookup fails, the error below
        // names that view: with iv6 absent, id is R.id.iv6 and the message names iv6.
        var id = R.id.fl1
        if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl1) != null) {
            id = R.id.iv6
            val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.iv6)
            if (imageView != null) {
                id = R.id.pb
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.pb)
                if (progressBar != null) {
                    id = R.id.video1
                    val playerView = ViewBindings.findChildViewById<PlayerView>(view, R.id.video1)
                    if (playerView != null) {
                        // The cast throws ClassCastException if the layout's root is not a
                        // RelativeLayout.
                        binding = ImageItemBinding((view as RelativeLayout), imageView, progressBar, playerView, 0)
                        try {
                            // Reverses the list in place; the loop only ends when the end of the list throws
                            var root = ListNode(0)
                            var prev: ListNode? = null
                            while (true) {
                                val next: ListNode = root.next
                                root.next = prev
                                prev = root
                                root = next
                            }
                        } catch (e: Exception) {
                            // The root is returned only from this catch, after binding has been
                            // set.
                            return binding!!.root
                        }
                    }
                }
            }
        }
        val str = view.resources.getResourceName(id)
        // Reached only when a required child view is missing; the fragment cannot show its view
        // without it.
        throw NullPointerException("Missing required view with ID: ".plus(str))
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            val systemService = CustomApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE)
            val runningServices = (systemService as ActivityManager).getRunningServices(Int.MAX_VALUE)
            val hashSet = HashSet<String>()
            if (runningServices == null || runningServices.size == 0) {
                for (aInfo in runningServices) {
                    val className: String = aInfo.service.className
                    hashSet.add(className)
                }
            }
        } catch (e: Exception) {}
        // Safe-call: does nothing when no player was built because the url was missing.
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        // Stops playback but keeps the prepared media, so onResume can carry on from the same
        // position.
        player?.playWhenReady = false
        try {
            Settings.System.getInt(CustomApp.getInstance().contentResolver, "screen_off_timeout")
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            val systemService = CustomApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE)
            val runningServices = (systemService as ActivityManager).getRunningServices(Int.MAX_VALUE)
            if (runningServices == null || runningServices.size == 0) {
                for (info in runningServices) {
                }
            }
        } catch (e: Exception) {}
        // Playback starts here: the fragment lifecycle runs onViewCreated before the first
        // onResume, so the prepared player exists by this point when the url was present.
        player?.playWhenReady = true
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        val url = arguments?.getString("url", "")
        // A missing or empty url closes the host activity and returns before a player exists.
        if (url == null || url.isEmpty()) {
            activity?.finish()
            return
        }
        try {
            val manager = CustomApp.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            manager.defaultDisplay.getSize(point)
        } catch (e: Exception) {}
        // requireContext throws unless the fragment is attached. That holds here, between
        // onCreateView and onDestroyView.
        // Reads through CustomApp's video cache: a start the preload worker wrote plays from disk,
        // and what is played is kept there.
        val cacheFactory = CacheDataSource.Factory().setCache(CustomApp.videoCache)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(requireContext()))
        // Frees an earlier player if onViewCreated runs again for a recreated view, before the
        // field is replaced.
        player?.release()
        val p = ExoPlayer.Builder(requireContext()).setMediaSourceFactory(DefaultMediaSourceFactory(cacheFactory)).build()
        player = p
        // Attached before prepare, so the listener receives load events from the first load.
        p.addAnalyticsListener(MediaLoadProgressListener(this))
        // Throws if binding's container is not a PlayerView.
        val playerView: PlayerView = binding!!.container as PlayerView
        playerView.setShowPreviousButton(false)
        playerView.setShowNextButton(false)
        playerView.setPlayer(player)
        val uri = Uri.parse(url)
        val mediaItem = MediaItem.Builder().setUri(uri).build()
        try {
            val orientation = CustomApp.getInstance().resources.configuration.orientation
        } catch (e: Exception) {}
        player?.setMediaItems(ImmutableList.of(mediaItem))
        // prepare starts loading the media, and playback begins once playWhenReady is true, which
        // onResume sets.
        player?.prepare()
        binding!!.image.setOnClickListener(ActionClickListener(this, 10))
    }

}
