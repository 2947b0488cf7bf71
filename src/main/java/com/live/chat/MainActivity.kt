/*
 * Hosts the main screen: a horizontal strip of four icon tabs above a ViewPager2 of four
 * fragments, with swiping turned off so only a tab tap changes the page. onCreate builds the view
 * binding by hand and registers the activity in CallOverlayManager. It then sends the start-up
 * requests and, after one second, adds its listener to the shared socket; onDestroy removes that
 * listener. Each resume sends a fixed batch of requests, and their replies go to callback classes
 * that receive this activity. The companion holds helpers that post reports without using the
 * reply and that queue video preloads, and requestCategory starts the flow that
 * ActionResponseCallback completes.
 */
package com.live.chat

import nodes.ListNode
import nodes.TreeNode
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.bindings.ContainerBinding
import com.live.chat.R
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.Prefs
import com.live.chat.base.VideoPreloadWorker
import com.live.chat.base.websocket.InitWebSocketCoroutine
import com.live.chat.base.websocket.MessageListener
import com.live.chat.base.websocket.WebSocketManager
import com.live.chat.fragment.ChatListFragment
import com.live.chat.fragment.FirstFragment
import com.live.chat.fragment.MatchFragment
import com.live.chat.fragment.UserInfoFragment
import app.records.CacheKeys
import app.records.Container
import app.records.Holder
import app.records.Location
import app.records.Option
import app.records.PasswordWatcher
import app.records.TimeZoneBody
import app.records.ImChatMsgBean
import app.records.ImMsgAck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.bindings.ItemViewBinding
import app.listener.PositionClickListener2
import app.records.ApiResponse
import app.records.TabItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import runnables.SocketMessageRunnable
import scopes.AppScope
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Stack
import java.util.TimeZone
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
// The callbacks of the start-up and on-resume requests, under the names this screen uses.

class MainActivity : AppCompatActivity() {
    companion object {
        const val DEFAULT_TAB = 0

        /**
         * Posts the location wrapped in a Container. The reply body is read but not used, and a
         * failure changes no state.
         */
        fun submitFeedback(location: Location) {
            val body = Container()
            body.location = location
            ApiClient.service.submitCornball(body).enqueue(object : Callback<ApiResponse<Any>> {
                override fun onResponse(
                    call: Call<ApiResponse<Any>>,
                    response: Response<ApiResponse<Any>>
                ) {
                    val b = response.body()
                }

                override fun onFailure(call: Call<ApiResponse<Any>>, e1: Throwable) {
                    val context: Context = CustomApp.getInstance()
                    context.resources
                    val view = ImageView(context)
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    view.id = R.id.iv2
                    view.layoutParams = params
                }
            })
        }

        /**
         * Wraps videoUrl in work input data and hands a VideoPreloadWorker request to the work
         * manager of the application context, so the preload does not hold onto the activity.
         * The work is unique per URL: a URL already queued is kept, not loaded twice.
         */
        fun enqueueVideoPreload(mainActivity: MainActivity, videoUrl: String) {
            val workManager = WorkManager.getInstance(mainActivity.applicationContext)
            val map = HashMap<String, Any?>()
            map["tuovwecew"] = videoUrl
            val data = Data(map)
            Data.toByteArrayInternal(data)
            val builder = OneTimeWorkRequest.Builder(VideoPreloadWorker::class.java)
            builder.setInputData(data)
            val request = builder.build()
            // The URL itself is the unique work name, so calls with the same URL, including empty
            // ones, share a single entry.
            workManager.enqueueUniqueWork(videoUrl, ExistingWorkPolicy.KEEP, listOf(request))
        }

        /**
         * Works like submitFeedback: posts the holder wrapped in CacheKeys, and neither the reply
         * nor a failure changes any state.
         */
        fun submitReport(holder: Holder) {
            val body = CacheKeys()
            body.address = holder
            ApiClient.service.submitShin(body).enqueue(object : Callback<ApiResponse<Any>> {
                override fun onResponse(
                    call: Call<ApiResponse<Any>>,
                    response: Response<ApiResponse<Any>>
                ) {
                    val b = response.body()
                }

                override fun onFailure(call: Call<ApiResponse<Any>>, e1: Throwable) {
                    val context: Context = CustomApp.getInstance()
                    context.resources
                    val view = ImageView(context)
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    view.id = R.id.iv2
                    view.layoutParams = params
                }
            })
        }
    }

    /**
     * Set in onCreate before any other use. firstView is cast to the tab RecyclerView and
     * secondView to the ViewPager2 at every use.
     */
    lateinit var binding: ContainerBinding
    var pagerAdapter: MainPagerAdapter? = null

    /**
     * Four tabs in pager order. TabSelectListener and ActionResponseCallback change selected and
     * badgeCount in place, and the strip shows the changes only after notifyDataSetChanged.
     */
    val tabs = ArrayList<TabItem>()


    /**
     * Prefs is initialised here, before super and before onCreate, so the reads in onCreate and
     * onResume find it ready.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            Prefs.init(newBase)
        }
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both required children are looked up by hand, and missingId tracks which lookup failed
        // so the exception can name it. For example, if list1 is found but vp1 is not, missingId
        // already holds vp1 when the throw happens.
        val root = layoutInflater.inflate(R.layout.activity_main, null, false)

        var missingId = R.id.list1
        val list = ViewBindings.findChildViewById<RecyclerView>(root, R.id.list1)
        val pager = if (list != null) {
            missingId = R.id.vp1
            ViewBindings.findChildViewById<ViewPager2>(root, R.id.vp1)
        } else {
            null
        }
        if (list == null || pager == null) {
            throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(missingId)
            )
        }
        binding = ContainerBinding(root as RelativeLayout, list, pager, 0)
        // The activity is published only after binding is assigned, so ActionResponseCallback can
        // use its tabs and binding through this field.
        CallOverlayManager.mainActivity = this
        try {
            // A non-empty stored value is parsed as an int into CallOverlayManager. A value that
            // is not a number is logged, and the field keeps its previous value.
            val saved = Prefs.get("wuvyumyojn", "")
            if (saved.length > 0) {
                CallOverlayManager.preferenceValue = saved.toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setContentView(binding.rootLayout)

        (binding.firstView as RecyclerView).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Tab order must match the MainPagerAdapter positions, because TabSelectListener uses the
        // tab index as the pager item: 0 FirstFragment, 1 MatchFragment, 2 ChatListFragment, 3
        // UserInfoFragment. Only the first tab starts selected.
        val tab1 = TabItem()
        tab1.icon = R.drawable.ic1
        tab1.selectedIcon = R.drawable.ic1_s
        tab1.selected = true
        tabs.add(tab1)
        val tab2 = TabItem()
        tab2.icon = R.drawable.ic68
        tab2.selectedIcon = R.drawable.ic68_s
        tab2.selected = false
        tabs.add(tab2)
        val tab3 = TabItem()
        tab3.icon = R.drawable.ic27
        tab3.selectedIcon = R.drawable.ic27_s
        tab3.selected = false
        tabs.add(tab3)
        val tab4 = TabItem()
        tab4.icon = R.drawable.ic2
        tab4.selectedIcon = R.drawable.ic2_s
        tab4.selected = false
        tabs.add(tab4)
        try {
            val levels = ArrayList<List<Int>>()
            val rootNode = TreeNode()
            val queue = LinkedList<TreeNode>()
            queue.add(rootNode)
            while (!queue.isEmpty()) {
                val level = ArrayList<Int>()
                val size = queue.size
                for (i in 0 until size) {
                    val node = queue.remove()
                    level.add(node.value)
                }
                levels.add(0, level)
            }
        } catch (e: Exception) {
        }
        (binding.firstView as RecyclerView).adapter = IconTabAdapter(
            layoutInflater,
            tabs, TabSelectListener())

        // The pager adapter is built on this activity, so its fragments live under this activity's
        // fragment manager.
        pagerAdapter = MainPagerAdapter(this@MainActivity)
        (binding.secondView as ViewPager2).adapter = pagerAdapter
        try {
            val strs = ArrayList<String>()
            var prefix = strs[0]
            val size = strs.size
            for (i in 1 until size) {
                var j = 0
                while (j < strs[i].length && j < prefix.length) {
                    j++
                }
                prefix = prefix.substring(0, j)
            }
        } catch (e: Exception) {
        }
        (binding.secondView as ViewPager2).isUserInputEnabled = false
        (binding.secondView as ViewPager2).offscreenPageLimit = 5
        // The ad id coroutine runs on the IO dispatcher in a new scope that is not tied to the
        // activity. onResume starts it again whenever userKey is empty.
        CoroutineScope(Dispatchers.IO).launch { adIdCoroutine() }
        // The language code goes into the start-up request, whose reply goes to
        // RecyclerSetupCallback; an exception while building the call is only logged.
        val language = CallOverlayManager.getLanguageCode()


        try {
            ApiClient.service.fetchTahiti(language).enqueue(RecyclerSetupCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A socket connection is started only when no client exists yet, so recreating the
        // activity does not open a second one. One setting, the system property app.socket.url,
        // can point it at another server.
        if (WebSocketManager.client == null) {
            val socketUrl = System.getProperty("app.socket.url", "wss://ws.example/socket/")
            AppScope.scope().launch { InitWebSocketCoroutine(socketUrl).run() }
        }
        // The listener is added one second after start-up on the app-wide scope. This runs once
        // per onCreate and pairs with the removal in onDestroy.
        AppScope.scope().launch {
            delay(1000)
            WebSocketManager.addListener(socketListener)
        }
    }

    // The listener goes with the activity, so a recreated one does not handle each message twice.
    override fun onDestroy() {
        WebSocketManager.client?.listeners?.remove(socketListener)
        super.onDestroy()
    }


    override fun onResume() {
        var timeZoneName = ""
        super.onResume()
        // The merge loop always ends with a NullPointerException, so the requests below run in the handler.
        try {
            var tail = ListNode(-1)
            var head1 = ListNode(0)
            var head2 = ListNode(0)
            while (true) {
                if (head1.value < head2.value) {
                    tail.next = head1
                    head1 = head1.next
                } else {
                    tail.next = head2
                    head2 = head2.next
                }
                tail = tail.next
            }
        } catch (e: Exception) {
            // The time zone name and id each fall back to an empty string if reading them throws,
            // so the request is still sent.
            val displayName: String = try {
                TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
            } catch (e2: Exception) {
                e2.printStackTrace()
                ""
            }
            val id: String = try {
                TimeZone.getDefault().id
            } catch (e2: Exception) {
                e2.printStackTrace()
                ""
            }
            // This request also sends a stored Prefs value, which is empty if it was never saved;
            // the reply goes to UserInfoCallback.
            ApiClient.service
                .fetchWalkoutWithLimeade(
                    displayName,
                    id,
                    Prefs.get("uvenwks", "")
                ).enqueue(UserInfoCallback(this))

            val displayName1: String = try {
                TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
            } catch (e2: Exception) {
                e2.printStackTrace()
                ""
            }
            val id1: String = try {
                TimeZone.getDefault().id
            } catch (e2: Exception) {
                e2.printStackTrace()
                ""
            }
            // The same time zone pair is read again for a second request, whose reply goes to
            // ForceLogoutCallback.
            ApiClient.service
                .fetchWalkout(
                    displayName1,
                    id1
                ).enqueue(ForceLogoutCallback(this))
            ApiClient.service.fetchDeity().enqueue(WebUrlCallback(this))
            // Without a userKey, the ad id coroutine is started again. With one, the key is posted
            // in a PasswordWatcher body, and the reply goes to InputBoxCallback with the
            // application and its resources.
            if (TextUtils.isEmpty(CallOverlayManager.userKey)) {
                val context: Context = CustomApp.getInstance()
                context.resources
                val imageView = ImageView(context)
                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                imageView.id = R.id.iv8
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                imageView.layoutParams = layoutParams
                CoroutineScope(Dispatchers.IO).launch { adIdCoroutine() }
            } else {
                val application = CustomApp.getInstance()
                val resources = application.resources
                val iconView = ImageView(application)
                val layoutParams = RelativeLayout.LayoutParams(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f, resources.displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f, resources.displayMetrics
                    ).toInt()
                )
                iconView.id = R.id.iv7
                layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.et1)
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                layoutParams.rightMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5f, resources.displayMetrics
                ).toInt()
                iconView.setImageResource(R.drawable.ic30)
                iconView.layoutParams = layoutParams
                val body = PasswordWatcher()
                body.address = CallOverlayManager.userKey
                val sideView = ImageView(application)
                val layoutParams1 = RelativeLayout.LayoutParams(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        35f, resources.displayMetrics
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        35f, resources.displayMetrics
                    ).toInt()
                )
                sideView.id = R.id.iv6
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                layoutParams1.rightMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    12f, resources.displayMetrics
                ).toInt()
                sideView.setImageResource(R.drawable.ic32)
                sideView.layoutParams = layoutParams1
                ApiClient.service.submitFirn(body).enqueue(InputBoxCallback(application, resources))
            }
            // The remaining requests run on every resume whatever userKey is: the tab update, the
            // short time zone name and the ad configuration request with 0.
            ApiClient.service.fetchRicher().enqueue(TabUpdateCallback(this))
            val timeZoneBody = TimeZoneBody()
            try {
                // If this lookup throws, timeZoneName keeps its initial empty string and that
                // string is sent.
                timeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
            timeZoneBody.timeZone = timeZoneName
            ApiClient.service.submitPakchoi(timeZoneBody).enqueue(TimezoneResponseCallback(this))
            ApiClient.service.submitHecla(0).enqueue(AdConfigCallback(this))
        }
    }

    /**
     * Held as a property so onDestroy can remove the same object. A message is dropped while
     * CallOverlayManager.canShowCall() is true; otherwise it is handed to SocketMessageRunnable on
     * the UI thread with kind 15. Acks are ignored.
     */
    val socketListener: MessageListener = object : MessageListener {


        override fun onMessage(msg: ImChatMsgBean?) {
            if (CallOverlayManager.canShowCall()) {
                return
            }
            runOnUiThread(SocketMessageRunnable(msg, 15, this@MainActivity))
        }

        override fun onAck(msg: ImMsgAck?) {

        }
    }

    /**
     * The type goes both into the Option body and to ActionResponseCallback, where 1 stores a call
     * preview and 2 shows a message notice.
     */
    fun requestCategory(type: Int) {
        val option = Option()
        option.value = type
        ApiClient.service.submitCarnous(0, option).enqueue(ActionResponseCallback(type, this))
    }

    /**
     * Redraws the tab strip, so changed badges and selection show.
     */
    fun updateTabStates() {
        (binding.firstView as RecyclerView).adapter?.notifyDataSetChanged()
    }

    /**
     * Creates the four pages on demand by position. The ChatListFragment is published in
     * CallOverlayManager when it is created, so ActionResponseCallback can reload it.
     */
    class MainPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        /**
         * Keeps the last fragment created for each position. When a page is created again, its
         * entry and the published chat list reference are replaced.
         */
        val fragments: MutableMap<Int, Fragment> = LinkedHashMap()

        /**
         * The count is fixed at 4, matching the tabs list.
         */
        override fun getItemCount(): Int {
            var orientation = 0
            try {
                orientation = CustomApp.getInstance().getResources().getConfiguration().orientation
            } catch (ignored: Exception) {
            }
            return 4
        }

        override fun createFragment(position: Int): Fragment {
            // A position outside 0 to 3 falls back to a FirstFragment, though with an item count
            // of 4 the pager does not ask for one.
            val f: Fragment = when (position) {
                0 -> {
                    FirstFragment()
                }

                1 -> {
                    MatchFragment()
                }

                2 -> {
                    ChatListFragment().apply {
                        CallOverlayManager.chatListFragment = this
                    }
                }

                3 -> {
                    UserInfoFragment()
                }

                else -> FirstFragment()
            }
            // 缓存Fragment
            fragments[position] = f
            return f
        }
    }

    /**
     * Selecting tab i marks only that tab as selected and switches the pager to the same index
     * without animation. For example, tapping index 2 clears tabs 0, 1 and 3 and shows
     * ChatListFragment.
     */
    inner class TabSelectListener : (Int) -> Unit {
        override operator fun invoke(i: Int) {
            val size = tabs.size
            for (index in 0 until size) {
                tabs[index].selected = index == i
                if (index == i) {
                    try {
                        "".toCharArray()
                    } catch (e: Exception) {
                    }
                    (binding.secondView as ViewPager2).setCurrentItem(index, false)
                }
            }
            (binding.firstView as RecyclerView).adapter?.notifyDataSetChanged()
            // The delayed transition animates the strip's layout changes on its next layout pass,
            // and the strip is then set visible.
            TransitionManager.beginDelayedTransition(
                binding.firstView as RecyclerView,
                AutoTransition()
            )
            (binding.firstView as RecyclerView).setVisibility(View.VISIBLE)
        }
    }


    /**
     * Shows each TabItem as an icon with an optional badge. The list is shared with the activity,
     * so changes show only after notifyDataSetChanged.
     */
    class IconTabAdapter(
        val inflater: LayoutInflater,
        val list: List<TabItem?>,
        val listener: (Int) -> Unit
    ) :
        RecyclerView.Adapter<IconTabHolder>() {
        // The row click (PositionClickListener2 kind 1) reports the position here.
        val onSelect: (Int) -> Unit get() = listener

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconTabHolder {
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
                e.printStackTrace()
            }
            // Both child views are required; missingId names the one that was not found, as in
            // onCreate.
            val view = inflater.inflate(R.layout.item1, parent, false)
            var missingId = R.id.iv1
            val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv1)
            val count = if (icon != null) {
                missingId = R.id.tv1
                ViewBindings.findChildViewById<TextView>(view, R.id.tv1)
            } else {
                null
            }
            if (icon == null || count == null) {
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            // The binding puts the icon at secondView and the badge text at thirdView, which
            // onBindViewHolder reads back.
            return IconTabHolder(
                ItemViewBinding(
                    view as RelativeLayout,
                    3,
                    icon,
                    count
                )
            )
        }

        override fun onBindViewHolder(holder: IconTabHolder, position: Int) {
            val bean = list[position]
            val u = holder.binding

            // A null entry in the list throws here, because bean is forced non-null.
            if (bean!!.selected) {
                (u.secondView as ImageView).setImageResource(bean.selectedIcon)

            } else {
                (u.secondView as ImageView).setImageResource(bean.icon)
            }

            // The badge text caps at 99+: a count of 150 shows 99+, 7 shows 7, and 0 or less hides
            // the badge.
            if (bean.badgeCount > 0) {
                if (bean.badgeCount > 99) {
                    (u.thirdView as TextView).text = "99+"
                } else {
                    (u.thirdView as TextView).text = "" + bean.badgeCount
                }
                (u.thirdView as TextView).visibility = View.VISIBLE
            } else {
                (u.thirdView as TextView).visibility = View.GONE
            }

            try {
                Stack<Any>()
            } catch (e: Exception) {
            }

            // The click listener is built again on each bind so it carries the current position.
            holder.itemView.setOnClickListener(PositionClickListener2(this, position, 1))
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }


    /**
     * Keeps the row binding so onBindViewHolder can reach the icon and badge views.
     */
    class IconTabHolder(
        val binding: ItemViewBinding
    ) : RecyclerView.ViewHolder(binding.rootView as RelativeLayout)


}
