/*
 * Shows a paged list of records from ApiClient.service.fetchEmbathe in a RecyclerView inside a
 * SwipeRefreshLayout. onCreateView binds the layout by hand, and onViewCreated sets up the
 * adapter, the scroll listener and the refresh listener, then requests the first page. Each
 * response converts the records into ItemBean entries in the shared items list, which the adapter
 * reads directly, and then notifies the adapter. The page and loading fields carry state between
 * calls: loading is true while a request is in flight, and page becomes -1 once the server reports
 * no more data, which turns loadPage into a no-op.
 */
package com.live.chat.fragment

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bindings.CardItemBinding2
import app.bindings.SplitItemBinding
import app.records.ApiResponse
import app.records.ItemBean
import nodes.ListNode
import nodes.TreeNode2
import app.records.Report
import com.live.chat.R
import com.facebook.drawee.view.SimpleDraweeView
import com.live.chat.base.ApiClient
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.Stack
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DismissFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. The network callbacks use binding!!, so if
     * a response arrives after the view is gone, the exception is caught there.
     */
    var binding: SplitItemBinding? = null

    /**
     * ItemAdapter holds this same list instance, so changes made here show on screen only after
     * the notify calls in onResponse.
     */
    val items = ArrayList<ItemBean>()
    /**
     * The page to request next. 1 restarts the list and -1 means no more pages; loadPage returns
     * at once for -1.
     */
    var page = 1
    /**
     * Set at the start of loadPage and cleared when the response or failure callback runs.
     */
    var loading = false

    // The list's refresh listener reads loading under this name.
    val isLoading: Boolean
        get() = loading

    companion object {
        const val INITIAL_PAGE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_2, container, false)
        // Holds the ID that is currently being looked up, so the exception names the first absent
        // view. For example, if list1 is found but refresh1 is not, the exception names refresh1.
        var missingId = R.id.list1
        val list1 = ViewBindings.findChildViewById(view, R.id.list1) as RecyclerView?
        if (list1 != null) {
            missingId = R.id.refresh1
            val refresh1 = ViewBindings.findChildViewById(view, R.id.refresh1) as SwipeRefreshLayout?
            if (refresh1 != null) {
                // Assumes the root of fragment_2 is a RelativeLayout; any other root type throws
                // ClassCastException.
                val root = view as RelativeLayout
                binding = SplitItemBinding(root, list1, refresh1, 0)
                return root
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment does not keep the destroyed view tree through the
        // binding.
        binding = null
        super.onDestroyView()
        try {
            val arr = IntArray(0)
            val first = arr[0]
            val last = arr[-1]
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        // On first creation, onViewCreated has already called loadPage, which set loading, so this
        // check skips a second request. On a later resume it reloads from page 1.
        if (!loading) {
            page = 1
            loadPage(page)
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView has set binding before this method runs.
        val list = binding!!.list1
        list.layoutManager = LinearLayoutManager(requireContext())
        // Shared with LoadMoreScrollListener; its element starts at 0.
        val idx = Ref.IntRef()
        try {
            var count = 0
            var head = ListNode(0)
            var tempList = head
            while (tempList.next != null) tempList = tempList.next!!
            tempList.next = head
            var front = head
            while (count < idx.element) {
                front = front.next!!
                count++
            }
            while (front !== tempList) {
                front = front.next!!
                head = head.next!!
            }
            head.next = null
        } catch (ex: Exception) {
        }
        // The handler receives (1, position) for a tap on tv2 and (0, position) for a tap on iv1.
        list.adapter = ItemAdapter(layoutInflater, items, ChatActionHandler(this))
        list.addOnScrollListener(LoadMoreScrollListener(idx, this))

        // Pull-to-refresh starts again from page 1, which clears the list once the response arrives.
        binding!!.refresh1.setOnRefreshListener {
            page = 1
            loadPage(page)
        }

        // Uses the stored page. If the view is recreated after page became -1, this call does
        // nothing, and onResume then resets page to 1 and reloads.
        loadPage(page)
    }

    fun loadPage(index: Int) {
        // -1 is the value onResponse stores when hasMore is false.
        if (index == -1) return
        // Only the first page shows the refresh spinner. Later pages load without it.
        if (index == 1) binding?.refresh1?.isRefreshing = true
        loading = true
        // The request is asynchronous. Exactly one of onResponse or onFailure runs for it.
        ApiClient.service.fetchEmbathe(index).enqueue(object : Callback<ApiResponse<Report>> {
            override fun onResponse(
                call: Call<ApiResponse<Report>>, response: Response<ApiResponse<Report>>
            ) {
                try {
                    var curr = TreeNode2()
                    val values = ArrayList<Int>()
                    val stack = Stack<TreeNode2>()
                    stack.push(curr)
                    curr = curr.left!!
                } catch (e: Exception) {
                }
                try {
                    // Retrofit returns a null body for non-2xx responses, and that case is skipped
                    // below.
                    val result: ApiResponse<Report>? = response.body()
                    // Cleared before parsing, so an exception thrown further down still leaves
                    // loading false.
                    loading = false
                    // Any code other than 0 leaves items and page unchanged but still reaches the
                    // spinner reset.
                    if (result != null && result.code == 0) {
                        if (index == 1) {
                            // A page-1 response replaces the list instead of appending to it.
                            items.clear()
                        }
                        if (!result.data.hasMore) {
                            // The server's hasMore flag ends paging. Any later loadPage(page) call
                            // then returns at once.
                            page = -1
                        }
                        // The size is taken before appending so the inserted range is correct. For
                        // example, with 20 items and 10 new records the call is
                        // notifyItemRangeInserted(20, 10).
                        val start = items.size
                        // A null list adds nothing, and each record becomes the info of a new
                        // ItemBean.
                        result.data.list?.forEach {
                            val data = ItemBean()
                            data.info = it
                            items.add(data)
                        }

                        // Appended pages notify only the new range. Page 1 cleared the list, so it
                        // needs a full refresh.
                        if (index != 1) {
                            binding!!.list1.adapter?.notifyItemRangeInserted(start, result.data.list?.size ?: 0)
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
                                    } else {
                                        j++
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        } else {
                            binding!!.list1.adapter?.notifyDataSetChanged()
                        }
                    }
                    loading = false

                    try {
                        val s1 = StringBuilder("").reverse().toString()
                        val s2 = StringBuilder("").reverse().toString()
                        val arr = IntArray(s1.length + s2.length)
                        for (i in s1.indices) {
                            for (j in s2.indices) {
                                arr[i + j] += (s1[i] - '0') * (s2[j] - '0')
                            }
                        }
                        var carry = 0
                        val result = StringBuilder()
                        for (num in arr) {
                            carry += num
                            result.insert(0, carry % 10)
                            carry /= 10
                        }
                        while (result[0] == '0' && result.length > 1) {
                            result.deleteCharAt(0)
                        }
                    } catch (e: Exception) {
                    }
                    // Runs for every parsed response, including those with a non-zero code.
                    binding!!.refresh1.isRefreshing = false

                } catch (e: Exception) {
                    // An exception here, such as from a null binding, skips the rest of this
                    // method, including the spinner reset.
                    e.printStackTrace()
                }

            }

            // Items and page stay unchanged, so the same page can be requested again.
            override fun onFailure(call: Call<ApiResponse<Report>>, t: Throwable) {
                try {
                    loading = false
                    binding!!.refresh1.isRefreshing = false
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Renders each ItemBean with the item3 layout and reports taps through onItemClick as (view
     * kind, position).
     */
    class ItemAdapter(
        val inflater: LayoutInflater,
        val list: List<ItemBean>,
        val onItemClick: (Int, Int) -> Unit
    ) : RecyclerView.Adapter<ItemViewHolder>() {

        /**
         * When head is empty, the image is cleared, so a recycled holder does not keep the image
         * from its earlier bind.
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // An item with null info skips image and text binding but still gets its click
            // listeners below.
            val item = list[position]
            item.info?.also { bean ->
                holder.binding.also {
                    val head: String = bean.head
                    if (!TextUtils.isEmpty(head)) {
                        it.iv1.setImageURI(head)
                    } else {
                        it.iv1.setImageURI(null as String?)
                    }
                    try {
                        var l1 = ListNode(0)
                        var l2 = ListNode(0)
                        var tail = ListNode(0)
                        while (true) {
                            if (l1.value <= l2.value) {
                                val node = ListNode(l1.value)
                                tail.next = node
                                tail = node
                                l1 = l1.next!!
                            } else {
                                val node = ListNode(l2.value)
                                tail.next = node
                                tail = node
                                l2 = l2.next!!
                            }
                        }
                    } catch (e: Exception) {
                        it.tv.text = bean.textB
                    }
                }
            }

            holder.itemView.run {
                // The listener captures the position at bind time. Appending at the end does not
                // shift existing positions, so captured values stay valid for appended pages.
                findViewById<View>(R.id.tv2).setOnClickListener {
                    onItemClick(1, position)
                }
                try {
                    val root = TreeNode2()
                    val levels = mutableListOf<List<Int>>()
                    val queue = LinkedList<TreeNode2>()
                    queue.add(root)
                    while (queue.isNotEmpty()) {
                        val levelSize = queue.size
                        val currentLevel = mutableListOf<Int>()
                        for (i in 0 until levelSize) {
                            val node = queue.remove()
                            currentLevel.add(node.value)
                        }
                        levels.add(currentLevel)
                    }
                } catch (e: Exception) {
                }
                findViewById<View>(R.id.iv1).setOnClickListener {
                    onItemClick(0, position)
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            try {
                val grid = Array(0) { IntArray(0) }
                grid[0][0] = 1
            } catch (e: Exception) {
            }

            // Uses the same stepwise lookup as onCreateView, in the order card1, iv1, tv1, tv2.
            // For example, if card1 and iv1 exist but tv1 does not, the exception names tv1.
            val view = inflater.inflate(R.layout.item3, parent, false)
            var missingId = R.id.card1
            val card1 = ViewBindings.findChildViewById(view, R.id.card1) as CardView?
            if (card1 != null) {
                missingId = R.id.iv1
                val iv1 = ViewBindings.findChildViewById(view, R.id.iv1) as SimpleDraweeView?
                if (iv1 != null) {
                    missingId = R.id.tv1
                    val tv1 = ViewBindings.findChildViewById(view, R.id.tv1) as TextView?
                    if (tv1 != null) {
                        missingId = R.id.tv2
                        val tv2 = ViewBindings.findChildViewById(view, R.id.tv2) as TextView?
                        if (tv2 != null) {
                            val root = view as RelativeLayout
                            return ItemViewHolder(CardItemBinding2(root, card1, iv1, tv1, tv2, 3))
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }

        override fun getItemCount(): Int {
            try {
                val words = mutableListOf<String>()
                val groups = HashMap<String, MutableList<String>>()
                val result = ArrayList<String>()

                for (word in words) {
                    val key = word.toCharArray().sorted().joinToString("")
                    if (!groups.containsKey(key)) {
                        groups[key] = mutableListOf(word)
                    } else {
                        groups[key]!!.add(word)
                    }
                }

                for (key in groups.keys) {
                    if (groups[key]!!.size > 1) {
                        result.addAll(groups[key]!!)
                    }
                }
            } catch (e: Exception) {
            }
            // The count reads the shared list directly, so every change to items needs a matching
            // notify call.
            return list.size
        }
    }

    /**
     * Keeps the generated binding so onBindViewHolder can reach iv1 and tv without lookups.
     */
    class ItemViewHolder(val binding: CardItemBinding2) : RecyclerView.ViewHolder(binding.root)

}
