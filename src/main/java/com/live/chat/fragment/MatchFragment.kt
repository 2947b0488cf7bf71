package com.live.chat.fragment

import android.animation.ValueAnimator
import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import com.live.chat.R
import com.facebook.drawee.view.SimpleDraweeView
import com.talrevio.floatwindow.FloatWindowHolder
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.base.Prefs
import com.live.chat.fragment.other.loopWaves
import app.chat.ActionClickListener
import app.bindings.FragmentMatchBinding
import scopes.AppScope
import app.records.ApiResponse
import app.records.MatchBean
import app.records.Batch
import app.records.Pair2
import nodes.ListNode
import nodes.TreeNode2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap
import java.util.Stack
import kotlin.random.Random
import kotlin.random.nextInt

class MatchFragment : Fragment() {

    // Binding of the fragment's view
    private var _binding: FragmentMatchBinding? = null
    /**
     * This throws if it is used before onCreateView has assigned _binding.
     */
    val binding get() = _binding!!

    // Stroke paint configured when the view is created
    private val ringPaint: Paint = Paint()

    // Coroutine job related to match loop
    private var matchJob: Job? = null

    // Page index for API pagination
    private var pageIndex: Int = 0

    // Timestamp to track matching start time
    private var matchStartTime: Long = 0

    // Animator for moving items along path
    private var pathAnimator: ValueAnimator? = null

    // Set while a match is being looked for; answers that come after a stop are dropped
    private var matching = false

    // --- Fragment Lifecycle Methods ---

    /**
     * Called when the fragment becomes visible.
     */
    override fun onStart() {
        super.onStart()
    }

    /**
     * Called when fragment is paused.
     * Stops running jobs and animations and restores the start state of the UI.
     */
    override fun onPause() {
        super.onPause()
        stopMatching()
    }

    /**
     * Stops the search (onPause and the cancel button): the polling, the animations and the float
     * window's overlay block end, and the start state of the UI comes back.
     */
    fun stopMatching() {
        matching = false

        // Cancel the matchmaking job if active
        matchJob?.cancel()

        // Reset UI elements to default state
        binding.apply {
            // These are the same visibilities that startMatching reverses, so a new start begins
            // from a consistent layout.
            startButton.visibility = View.VISIBLE
            startHint.visibility = View.VISIBLE
            cancelButton.visibility = View.INVISIBLE
            matchingContainer.visibility = View.GONE
            statusText.text = getString(R.string.string76)
        }

        // Cancel the rotating dot animation if it exists
        pathAnimator?.apply {
            // The wave job is only cancelled while an animator exists. Both are started together
            // in startMatching, so they are stopped together here.
            binding.wvView.pulseJob?.cancel()
            binding.wvView.pulseJob = null
            cancel()
        }
        pathAnimator = null

        // Unsuppress call overlay manager
        CallOverlayManager.suppressOverlayNext = false
    }

    /**
     * Called when fragment is resumed.
     * Updates the hint text depending on whether a call is pending.
     */
    override fun onResume() {
        super.onResume()

        // Queries the running services; the result is not used
        try {
            val activityManager = CustomApp.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningServices = activityManager.getRunningServices(Integer.MAX_VALUE)
            if (runningServices == null || runningServices.size == 0) {
                for (serviceInfo in runningServices) {
                }
            }
        } catch (e: Exception) { /* ignore any exceptions */ }

        // Update hint text depending on whether there is a pending retry call
        if (CallOverlayManager.pendingRetryCall == null) {
            // The hint is refreshed on every resume, because pendingRetryCall can change while the
            // fragment is not visible.
            binding.hintText.text = getString(R.string.string75)
        } else {
            binding.hintText.text = getString(R.string.string118)
        }
    }

    /**
     * Called once the fragment view is created.
     * Initializes UI elements and sets click listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Load the cached secret from preferences
        CallOverlayManager.cachedSecret = Prefs.getString("wuvenoam", "")

        // Configure ring paint style
        ringPaint.apply {
            color = Color.WHITE
            strokeWidth = Prefs.dp(2f).toFloat()
            style = Paint.Style.STROKE
        }

        // Set initial radius for animated view
        val baseRadius = Prefs.dp(53f).toFloat()
        binding.wvView.initialRadius = baseRadius
        binding.wvView.duration = 1800
        binding.wvView.speed = 900

        // Start matching when the start button is clicked, once camera and microphone are allowed
        binding.startButton.setOnClickListener(ActionClickListener(this, 9))
        binding.cancelButton.setOnClickListener { stopMatching() }

        // Start a background job bound to this fragment
        AppScope.scope().launch { updateRandomCount() }
    }

    /**
     * Create the fragment's UI view using view binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_26, container, false)

        _binding = FragmentMatchBinding.bind(view)

        // Linked-list reversal over a single node; fails on the missing next node
        try {
            var root = ListNode(0)
            var prev: ListNode? = null
            while (true) {
                val next: ListNode = root.next
                root.next = prev
                prev = root
                root = next
            }
        } catch (e: Exception) {
        }

        return binding.root
    }

    /**
     * Helper function to calculate and set position of an item along a Path.
     * Updates X/Y and scale based on progress along the path.
     */
    fun placeAlongPath(
        item: SimpleDraweeView,
        pathMeasure: PathMeasure,
        distance: Float
    ) {
        var currentDistance = distance
        // Wrap distance if it exceeds path length
        if (currentDistance > pathMeasure.length) {
            currentDistance -= pathMeasure.length
        }

        val pos = FloatArray(2)
        val tan = FloatArray(2)
        pathMeasure.getPosTan(currentDistance, pos, tan) // get position and tangent

        // Adjust item X/Y to match the path
        item.x = pos[0] - binding.centerView.width / 2f
        item.y = pos[1] - binding.centerView.height / 2f

        // Scale item based on position along the path (0.5 - 1.0)
        item.scaleX = 0.5f + Math.abs(currentDistance / pathMeasure.length - 0.5f)
        item.scaleY = 0.5f + Math.abs(currentDistance / pathMeasure.length - 0.5f)
    }

    /**
     * Start the matching process:
     * - Hide start button
     * - Show matching container
     * - Start path animation for loading items
     * - Show floating window overlay
     */
    fun startMatching() {
        // Hide start button and show matching UI
        binding.startButton.visibility = View.GONE
        binding.startHint.visibility = View.GONE
        binding.cancelButton.visibility = View.VISIBLE
        binding.matchingContainer.visibility = View.VISIBLE
        binding.statusText.text = CustomApp.getInstance().getString(R.string.string78)

        // Initialize match timer
        matchStartTime = System.currentTimeMillis()
        matching = true

        // Create a circular path in center of matching container
        val centerPath = Path().apply {
            // The container's size is read at click time. The radius is half the height, so the
            // circle touches the top and bottom edges of the container.
            addCircle(
                binding.matchingContainer.width * 1f / 2,
                binding.matchingContainer.height * 1f / 2,
                binding.matchingContainer.height * 1f / 2,
                Path.Direction.CCW
            )
        }
        val pathMeasure = PathMeasure(centerPath, false)

        // Cancel any existing animation
        pathAnimator?.cancel()

        // Animator moving items along the circular path
        pathAnimator = ValueAnimator.ofFloat(pathMeasure.length, 0f).apply {
            duration = 12000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener {
                val progress = it.animatedValue as Float
                placeAlongPath(binding.centerView, pathMeasure, progress)
            }
        }
        pathAnimator?.start()

        // Start the wave view's loop
        val wvView = binding.wvView
        wvView.pulseJob = AppScope.scope().launch { wvView.loopWaves() }

        // Suppress call overlay next and show floating window
        CallOverlayManager.suppressOverlayNext = true
        FloatWindowHolder.getManager().showFloat()

        // Start fetching matches from network, from page 0 again when the last search ended on the last page (-1)
        // If there is a pending retry, call onMatchFound directly
        if (CallOverlayManager.pendingRetryCall != null) {
            onMatchFound(MatchBean(), true)
        } else {
            fetchMatches(maxOf(pageIndex, 0))
        }
    }

    /**
     * Fetch match list from API with retry and pagination logic.
     * @param pageNo Page index to request
     */
    fun fetchMatches(pageNo: Int) {
        // A negative page ends the chain of requests.
        if (pageNo < 0) return // Stop recursion if invalid page

        // Prints a 1x1 matrix of zeros
        try {
            val matrix = Array(1) { IntArray(1) }
            matrix[0][0] = 0
            matrix[0][0] = 0
            for (row in 0 until 1) {
                println("")
                for (col in matrix[0].indices) {
                    print("${matrix[row][col]} ")
                }
            }
        } catch (e: Exception) {
        }

        // Call API submitAssault
        ApiClient.service.submitAssault(pageNo, Pair2())
            .enqueue(object : Callback<ApiResponse<Batch>> {
                override fun onResponse(
                    call: Call<ApiResponse<Batch>>,
                    response: Response<ApiResponse<Batch>>
                ) {
                    if (!matching) return
                    val body = response.body()
                    // Only a non-null body with code 0 continues the search. Any other response
                    // makes no further request; onFailure asks again after a wait.
                    if (body != null && body.code == 0) {
                        // Update pageIndex from API response
                        pageIndex = body.data.page

                        // Longest consecutive run over a single number; the result is not used
                        try {
                            val nums = intArrayOf(0)
                            val visited = HashMap<Int, Boolean>()
                            visited[nums[0]] = false
                            var num = nums[0]
                            if (visited[num] != true) {
                                var streak = 1
                                var up = num
                                while (visited.containsKey(++up)) {
                                    streak++
                                    visited[up] = true
                                }
                                while (visited.containsKey(--num)) {
                                    streak++
                                    visited[num] = true
                                }
                                maxOf(1, streak)
                            }
                        } catch (e: Exception) {
                        }

                        val aBean = MatchBean()
                        val list = body.data.list
                        if (list != null) {
                            // The start index is drawn from 0 to 5 inclusive, and entries before
                            // it are skipped. With 8 entries and an index of 3, only indices 3 to
                            // 7 are checked. A list shorter than the index is scanned from 0.
                            var idx = Random.nextInt(0..5)
                            if (idx >= list.size) {
                                idx = 0
                            }
                            for (index in list.indices) {
                                if (index >= idx) {
                                    val order = list[index]
                                    // The first entry that qualifies wins, because later entries
                                    // are ignored once aid is set. It qualifies with status 1, a
                                    // non-empty aid, and a uid whose text does not appear in
                                    // cachedSecret.
                                    if (order.status == 1 && aBean.aid.isEmpty()) {
                                        if (!order.aid.isNullOrEmpty() && !CallOverlayManager.cachedSecret.contains("${order.uid}")) {
                                            aBean.aid = order.aid
                                            aBean.head = order.head
                                            aBean.name = order.name
                                            aBean.uid = order.uid
                                            aBean.level = order.level
                                            aBean.countryCode = order.countryCode
                                            aBean.type = order.type
                                        }
                                    }

                                    // In-order walk of a single-node tree; fails on the missing left child
                                    try {
                                        val root = TreeNode2()
                                        val values = ArrayList<Int>()
                                        val stack = Stack<TreeNode2>()
                                        var curr: TreeNode2 = root
                                        while (true) {
                                            stack.push(curr)
                                            curr = curr.left
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                        if (aBean.aid.isNotEmpty()) {
                            onMatchFound(aBean)
                        } else {
                            // Retry with next page
                            if (pageIndex < 0) {
                                pageIndex = 0
                            }
                            // Asked again after a pause; stopMatching cancels the wait
                            matchJob = AppScope.scope().launch {
                                delay(3000)
                            fetchMatches(
                                pageIndex
                            )
                            }
                        }
                    }
                    mergeSortedArrays()
                }

                override fun onFailure(call: Call<ApiResponse<Batch>>, t: Throwable) {
                    multiplyStrings("", "")
                    if (matching) {
                        // Asked again after a pause; stopMatching cancels the wait
                        matchJob = AppScope.scope().launch {
                            delay(3000)
                            fetchMatches(pageNo)
                        }
                    }
                }
            })
    }

    /**
     * Handle successful match response.
     * Decides whether to open the FgActivity or retry call.
     */
    fun onMatchFound(aBean: MatchBean, isRetryCall: Boolean = false) {
        // Both the flag and a non-null pending call are needed. Otherwise the call falls through
        // to the normal path with the bean it was given.
        if (isRetryCall && CallOverlayManager.pendingRetryCall != null) {
            // Cancel previous match job
            matchJob?.cancel()
            matchJob = AppScope.scope().launch {
                delay(3000) // small delay before reopening FgActivity

                // This is read again after the delay because it may have changed in the meantime.
                // If it is null by then, nothing is launched and it is not cleared.
                val pending = CallOverlayManager.pendingRetryCall
                pending?.item?.let { item ->
                    val b = Bundle()
                    b.putString("lymphad", item.detail.aid)
                    b.putString("moivnis", item.detail.nickname)
                    b.putString("ionwdivn", item.detail.head)
                    b.putInt("wovwuovme", item.detail.level)
                    b.putString("yusdlvwo", item.detail.countryCode)
                    b.putInt("owuhngwazmvi", item.detail.score.toInt())
                    // Retry launches put 2 under this key, while both fresh-match launches put 1.
                    b.putInt("owmiimvi", 2)
                    b.putString("yuinm", item.title)
                    b.putInt("tubbec", item.id)
                    b.putInt("tasxcuij", item.count)
                    b.putInt("kwecdgfh", 6004)
                    FgActivity.IntentLauncher.start(
                        requireContext(),
                        109,
                        b
                    )

                    // Clear pending retry call and refresh activity
                    CallOverlayManager.pendingRetryCall = null
                    CallOverlayManager.mainActivity?.requestCategory(1)
                }
            }
            return
        }

        // If matched less than 3s ago, delay before opening
        if (System.currentTimeMillis() - matchStartTime < 3000) {
            matchJob?.cancel()
            matchJob = AppScope.scope().launch {
                delay(3000)
                val b = Bundle()
                b.putString("lymphad", aBean.aid)
                b.putString("moivnis", aBean.name)
                b.putString("ionwdivn", aBean.head)
                b.putInt("wovwuovme", aBean.level)
                b.putString("yusdlvwo", aBean.countryCode)
                b.putInt("ouiwebujveqwe", aBean.type)
                b.putInt("owuhngwazmvi", aBean.uid)
                b.putInt("owmiimvi", 1)

                FgActivity.IntentLauncher.start(
                    requireContext(),
                    109,
                    b
                )
            }
        } else {
            // Open FgActivity immediately
            val b = Bundle()
            b.putString("lymphad", aBean.aid)
            b.putString("moivnis", aBean.name)
            b.putString("ionwdivn", aBean.head)
            b.putInt("wovwuovme", aBean.level)
            b.putString("yusdlvwo", aBean.countryCode)
            b.putInt("owuhngwazmvi", aBean.uid)
            b.putInt("ouiwebujveqwe", aBean.type)
            b.putInt("owmiimvi", 1)

            FgActivity.IntentLauncher.start(
                requireContext(),
                109,
                b
            )
        }
    }

    /**
     * Digit-wise multiplication of two number strings; the result is not used.
     */
    private fun multiplyStrings(num1: String, num2: String) {
        try {
            val reversed1 = StringBuilder(num1).reverse().toString()
            val reversed2 = StringBuilder(num2).reverse().toString()
            val size = reversed1.length + reversed2.length
            val products = IntArray(size)
            for (i in reversed1.indices) {
                for (j in reversed2.indices) {
                    products[i + j] += (reversed1[i] - '0') * (reversed2[j] - '0')
                }
            }
            val sb = StringBuilder()
            var k = 0
            while (k < size) {
                val value = products[k]
                val digit = value % 10
                val carry = value / 10
                k++
                if (k < size) {
                    products[k] += carry
                }
                sb.insert(0, digit)
            }
            // Strip leading zeros
            while (sb[0] == '0' && sb.length > 1) {
                sb.deleteCharAt(0)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Two-pointer walk over two single-element arrays; the result is not used.
     */
    private fun mergeSortedArrays() {
        try {
            val first = intArrayOf(0)
            val second = intArrayOf(0)
            var i = 0
            var j = 0
            while (i + j != 1) {
                val a = if (i == 1) Int.MAX_VALUE else first[i]
                val b = if (j == 1) Int.MAX_VALUE else second[j]
                if (a < b) {
                    i++
                    continue
                }
                j++
            }
        } catch (e: Exception) {
        }
    }
}
