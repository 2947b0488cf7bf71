/*
 * Fetches a list of entries from the server and shows it in a RecyclerView with pull-to-refresh.
 * onCreateView inflates the layout and binds its required children, throwing if any is absent.
 * onViewCreated attaches an ItemAdapter over the shared items list, sets the click and refresh
 * listeners, and starts the first loadPages. loadPages enqueues a Retrofit call whose successful
 * response refills items in place and tells the adapter to redraw. onDestroyView cancels
 * outstanding calls and nulls binding, so binding is usable only between onCreateView and
 * onDestroyView.
 */
package com.live.chat.fragment

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.live.chat.R
import com.facebook.drawee.view.SimpleDraweeView
import com.live.chat.base.ApiClient
import app.bindings.VariantBinding
import app.bindings.ItemBinding
import app.chat.ActionClickListener
import app.dispatch2.ListenerAdapter
import app.records.Catalog
import nodes.TreeNode2
import app.records.ApiResponse
import app.records.WalletItem
import com.live.chat.fragment.ActionClickListener as ItemActionClickListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedList
import java.util.Stack

/**
 * 列表 Fragment
 *
 * 拉取服务端数据并以列表展示，支持下拉刷新
 */
class DirectoryFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. Its first, second and fourth slots are
     * cast here to ImageView, RecyclerView and SwipeRefreshLayout, matching the order they are
     * passed to the constructor.
     */
    var binding: VariantBinding? = null
    /**
     * Holds only the most recent list request, because each loadPages call overwrites it.
     * onDestroyView can therefore cancel only that latest call.
     */
    var pagesCall: Call<ApiResponse<Catalog>>? = null
    var pendingCall: Call<ApiResponse<Any>>? = null
    /**
     * The same ArrayList instance is handed to ItemAdapter, so it must be changed in place and
     * never reassigned. The adapter only shows a change after notifyDataSetChanged.
     */
    val items = ArrayList<WalletItem>()

    companion object {
        const val INITIAL_PAGE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?, bundle: Bundle?
    ): View {
        try {
            val list = ArrayList<List<Int>>()
            val node = TreeNode2()
            val queue = LinkedList<TreeNode2>()
            queue.add(node)
            while (!queue.isEmpty()) {
                val level = ArrayList<Int>()
                val size = queue.size
                for (i in 0 until size) {
                    val o = queue.remove()
                    level.add(o.value)
                }
                list.add(0, level)
            }
        } catch (e1: Exception) {
        }
        // Each required child is checked in turn. missingId holds the ID being checked, so the
        // exception names the first missing view.
        val view = inflater.inflate(R.layout.fragment_17, group, false)
        var missingId = R.id.fl1
        if (ViewBindings.findChildViewById(view, R.id.fl1) as FrameLayout? != null) {
            missingId = R.id.iv1
            val iv1 = ViewBindings.findChildViewById(view, R.id.iv1) as ImageView?
            if (iv1 != null) {
                missingId = R.id.list1
                val list1 = ViewBindings.findChildViewById(view, R.id.list1) as RecyclerView?
                if (list1 != null) {
                    missingId = R.id.pb
                    val bar = ViewBindings.findChildViewById(view, R.id.pb) as ProgressBar?
                    if (bar != null) {
                        missingId = R.id.refresh1
                        val layout = ViewBindings.findChildViewById(view, R.id.refresh1) as SwipeRefreshLayout?
                        if (layout != null) {
                            // Reached only when all five required children exist. The cast
                            // requires the layout's root to be a RelativeLayout; any other root
                            // throws ClassCastException.
                            binding = VariantBinding(view as RelativeLayout, iv1, list1, bar, layout, 1)
                            return binding!!.getRoot()
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/name" form, so the message identifies the
        // first child that was not found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here, before binding is nulled, stops a pending list response from trying to
        // update a view that is going away.
        pendingCall?.cancel()
        pagesCall?.cancel()
        try {
            val list = ArrayList<String>()
            val list1 = ArrayList<Int>()
            val map = HashMap<String, Int>()
            val map1 = HashMap<String, Int>()
            val size = list.size
            val length = list[0].length
            for (i in 0 until size) {
                if (!map.containsKey(list[i])) {
                    map[list[i]] = 1
                } else {
                    map[list[i]] = map[list[i]]!! + 1
                }
            }
            val i = 0 - length * size
            if (i >= 0) {
                var i1 = 0
                while (true) {
                    map1.clear()
                    var i2 = 0
                    while (i2 < size) {
                        val i3 = i2 * length + i1
                        val s = "".substring(i3, i3 + length)
                        if (!map.containsKey(s)) {
                            break
                        }
                        if (!map1.containsKey(s)) {
                            map1[s] = 1
                        } else {
                            map1[s] = map1[s]!! + 1
                        }
                        if (map1[s]!! > map[s]!!) {
                            break
                        }
                        i2++
                    }
                    if (i2 == size) {
                        list1.add(i1)
                    }
                    if (i1 == i) {
                        break
                    }
                    i1++
                }
            }
        } catch (e1: Exception) {
        }
        // Releases the destroyed view hierarchy. Any later binding!! access throws until
        // onCreateView runs again.
        binding = null
    }

    /**
     * Depends on onCreateView having set binding; the !! accesses throw if it did not.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding!!.first as ImageView).setOnClickListener(ActionClickListener(this, 5))
        try {
            "".toCharArray()
        } catch (e1: Exception) {
        }
        val list1 = binding!!.second as RecyclerView
        // A RecyclerView lays out no rows until it has a layout manager, so this is set before the
        // adapter.
        list1.layoutManager = LinearLayoutManager(requireContext())
        try {
            val strs = ArrayList<String>()
            var s: String = strs[0]
            val size = strs.size
            for (i in 1 until size) {
                var i1 = 0
                while (i1 < strs[i].length && i1 < s.length) {
                    i1++
                }
                s = s.substring(0, i1)
            }
        } catch (e1: Exception) {
        }
        val list2 = binding!!.second as RecyclerView
        // The adapter receives items by reference, so it starts empty and fills once loadPages
        // gets a successful response.
        val adapter = ItemAdapter(this.layoutInflater, this.items, ItemActionHandler(this))
        list2.adapter = adapter
        try {
            Stack<Any>()
        } catch (e1: Exception) {
        }

        // 设置下拉刷新
        (binding!!.fourth as SwipeRefreshLayout).setOnRefreshListener(ListenerAdapter(this, 13))
        // The first load runs as soon as the view exists, without waiting for a pull gesture.
        loadPages()
    }

    fun loadPages() {
        try {
            ArrayList<Int>().add(1)
        } catch (e1: Exception) {
        }

        // The service may return null here. In that case nothing is enqueued, pagesCall becomes
        // null, and any refresh spinner keeps turning.
        val call = ApiClient.service.getThirdPartyPagesList()
        this.pagesCall = call
        call?.enqueue(object : Callback<ApiResponse<Catalog>> {
            // Retrofit also reports a cancelled call through onFailure, which can arrive after
            // onDestroyView has nulled binding. The safe calls let it end without touching a view.
            override fun onFailure(call: Call<ApiResponse<Catalog>>, t: Throwable) {
                // 停止刷新动画
                (binding?.fourth as SwipeRefreshLayout?)?.isRefreshing = false
                try {
                    val s = java.lang.StringBuilder()
                    s.append("/")
                    val iPath = Regex("/+").split("", 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val ss = ArrayList<String>()
                    for (p in iPath) {
                        if (p == "..") {
                            if (ss.size > 0) {
                                ss.removeAt(ss.size - 1)
                            }
                        } else if (p != "." && p != "") {
                            ss.add(p)
                        }
                    }
                    for (v in ss) {
                        s.append(v)
                        s.append("/")
                    }
                    if (s.length > 1) {
                        s.deleteCharAt(s.length - 1)
                    }
                } catch (e1: Exception) {
                }
            }

            override
            fun onResponse(
                call: Call<ApiResponse<Catalog>>,
                response: Response<ApiResponse<Catalog>>
            ) {
                // body() is null for non-2xx HTTP responses. A non-zero code is treated the same
                // way: items stays as it was and only the spinner is stopped.
                val entity = response.body()
                if (entity != null && entity.code == 0) {
                    // 清空并添加新数据
                    items.clear()
                    // A null list still leaves items cleared, so the screen shows an empty list.
                    // For example, code 0 with three products gives exactly three WalletItems.
                    val serverItems = entity.data.list
                    if (serverItems != null) {
                        for (item in serverItems) {
                            val walletItem = WalletItem()
                            walletItem.product = item
                            items.add(walletItem)
                        }
                    }
                    try {
                        ArrayList<Any>()
                    } catch (e1: Exception) {
                    }

                    (binding!!.second as RecyclerView).adapter?.notifyDataSetChanged()
                }

                // 停止刷新动画
                (binding!!.fourth as SwipeRefreshLayout).isRefreshing = false
            }
        })
    }

    /**
     * The row root must be a RelativeLayout, or this cast throws when the holder is created.
     */
    class ItemViewHolder(val binding: ItemBinding) :
        RecyclerView.ViewHolder(binding.rootView as RelativeLayout)

    class ItemAdapter(
        val inflater: LayoutInflater,
        itemList: ArrayList<WalletItem>,
        itemClickListener: ItemActionHandler
    ) : RecyclerView.Adapter<DirectoryFragment.ItemViewHolder>() {
        /**
         * Typed as a read-only List, but it is the fragment's own items instance, so changes made
         * by loadPages show up here.
         */
        val itemList: List<WalletItem> = itemList
        /**
         * ItemActionHandler is passed in as an (Int, Int) -> Unit, so it must implement that
         * function type.
         */
        val itemClickListener: (Int, Int) -> Unit = itemClickListener

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): DirectoryFragment.ItemViewHolder {
            try {
                Arrays.sort(IntArray(0))
            } catch (e1: Exception) {
            }
            // Passing parent with false lets the row take the parent's layout params without being
            // attached; RecyclerView attaches rows itself.
            val view = inflater.inflate(R.layout.item9, parent, false)
            // Works like the fragment's missingId: it holds the ID currently being checked, so the
            // exception names the first absent child.
            var i1 = R.id.card1
            val view1 = ViewBindings.findChildViewById(view, R.id.card1) as CardView?
            if (view1 != null) {
                i1 = R.id.iv1
                val view2 = ViewBindings.findChildViewById(view, R.id.iv1) as SimpleDraweeView?
                if (view2 != null) {
                    i1 = R.id.tv1
                    val view3 = ViewBindings.findChildViewById(view, R.id.tv1) as TextView?
                    if (view3 != null) {
                        i1 = R.id.tv2
                        val view4 = ViewBindings.findChildViewById(view, R.id.tv2) as TextView?
                        if (view4 != null) {
                            val layout = view as RelativeLayout
                            val itemBinding = ItemBinding(layout, view1, view2, view3, view4)
                            return DirectoryFragment.ItemViewHolder(itemBinding)
                        }
                    }
                }
            }
            val s = "Missing required view with ID: " + view.resources.getResourceName(i1)
            throw NullPointerException(s)
        }

        override fun onBindViewHolder(holder: DirectoryFragment.ItemViewHolder, position: Int) {
            val item = itemList.get(position)
            val product = item.product
            // A row with no product gets a cleared image and empty text, so a recycled holder
            // never shows another row's data.
            if (product != null) {
                val binding = holder.binding

                val icon = binding.image as SimpleDraweeView
                val path = product.head
                // An empty or null head clears the image, so a recycled row does not keep the
                // previous row's picture.
                if (!TextUtils.isEmpty(path)) {
                    icon.setImageURI(path)
                } else {
                    icon.setImageURI(null as String?)
                }

                (binding.title as TextView).text = product.name
            } else {
                (holder.binding.image as SimpleDraweeView).setImageURI(null as String?)
                (holder.binding.title as TextView).text = ""
            }

            // 设置点击事件
            val finalBinding = holder.itemView
            // Listeners are recreated on every bind and capture the position at bind time. Because
            // notifyDataSetChanged rebinds the visible rows after a reload, the captured positions
            // stay current. tv2 and iv1 were checked in onCreateViewHolder, so these lookups do
            // not return null.
            finalBinding.findViewById<View>(R.id.tv2).setOnClickListener(ItemActionClickListener(this, position, 0))
            finalBinding.findViewById<View>(R.id.iv1).setOnClickListener(ClickDispatchListener(this, position, 0))
        }

        /**
         * Read on every layout pass, so the count follows items as soon as the adapter is
         * notified.
         */
        override fun getItemCount(): Int {
            return itemList.size
        }
    }
}
