/*
 * Shows a paged, pull-to-refresh list of items fetched with Retrofit. onCreateView inflates the
 * layout and checks that its required views exist. onViewCreated attaches the layout manager,
 * adapter, scroll listener and refresh listener, then requests page 1. loadPage enqueues the
 * request, and its callback either replaces or appends to the items list and notifies ItemAdapter.
 * The fragment and the adapter share that one ArrayList, so the adapter reflects a change only
 * after the matching notify call; binding exists only between onCreateView and onDestroyView.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.bindings.ImageItemBinding
import app.bindings.TextItemBinding
import app.callback.TaggedCallback
import app.handlers.ClickHandler
import app.listener.PositionClickListener2
import app.records.CollectionPage
import com.live.chat.R
import com.facebook.drawee.view.SimpleDraweeView
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse
import app.records.ItemWrapper
import nodes.TreeNode2
import java.util.ArrayList
import java.util.Stack

class PagedListFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below throws
     * NullPointerException outside that window.
     */
    var binding: ImageItemBinding? = null
    /**
     * Set true when loadPage starts a request and set back to false when onResponse or onFailure
     * runs.
     */
    var isLoading = false
    /**
     * Reset to 1 each time the view is created, and set to -1 by onResponse when the server
     * reports no further pages; loadPage takes its page number as an argument and does not read
     * this field.
     */
    var page = 1
    /**
     * Holds the most recently enqueued request; each loadPage call overwrites it, so onDestroyView
     * can cancel only that one.
     */
    var pageCall: Call<ApiResponse<CollectionPage>>? = null
    /**
     * Passed to ItemAdapter by reference, so loadPage mutates it in place and then notifies the
     * adapter. It belongs to the fragment rather than the view, so it survives onDestroyView and
     * is cleared only when page 1 loads successfully.
     */
    val items = ArrayList<ItemWrapper>();
    companion object{
        const val INITIAL_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework, not inflate, adds the returned
        // view to the container.
        val inflatedView = inflater.inflate(R.layout.fragment_23, container, false)
        // missingViewId is advanced before each lookup, so the exception below names whichever
        // view is missing first; for example, if list1 is absent, the message names list1.
        var missingViewId = R.id.fl1
        if (inflatedView.findViewById<FrameLayout>(R.id.fl1) != null) {
            missingViewId = R.id.iv2
            val imageView = inflatedView.findViewById<ImageView>(R.id.iv2)
            if (imageView != null) {
                missingViewId = R.id.list1
                val recyclerView = inflatedView.findViewById<RecyclerView>(R.id.list1)
                if (recyclerView != null) {
                    missingViewId = R.id.refresh1
                    val swipeRefreshLayout = inflatedView.findViewById<SwipeRefreshLayout>(R.id.refresh1)
                    if (swipeRefreshLayout != null) {
                        // The cast requires the root of fragment_23 to be a RelativeLayout,
                        // otherwise a ClassCastException is thrown here.
                        binding =  ImageItemBinding((inflatedView as RelativeLayout), imageView, recyclerView, swipeRefreshLayout, 1)

                        val context: Context = CustomApp.ApplicationHolder.getInstance()
                        val resources = context.resources

                        val linearLayout = LinearLayout(context).apply {
                            val params = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                            )
                            params.addRule(RelativeLayout.BELOW, R.id.iv1)

                            id = R.id.ll2
                            orientation = LinearLayout.HORIZONTAL
                            layoutParams = params
                        }
                        return this.binding!!.root
                    }
                }
            }
        }
        // Reached only when fl1, iv2, list1 or refresh1 cannot be found in the inflated layout.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                inflatedView.resources.getResourceName(
                    missingViewId
                )
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Cancelling makes Retrofit deliver onFailure for the pending call after binding has
        // already been cleared on the line above.
        pageCall?.cancel()
    }

    /**
     * The adapter must be attached before loadPage(1), so that the callback's notify calls reach
     * it. The refresh indicator switched on here is switched off again by both callbacks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context: Application = CustomApp.ApplicationHolder.getInstance()
        val resources = context.resources

        val textView = TextView(context).apply {
            val params = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            );
            params.leftMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                13F,
                resources.displayMetrics
            ).toInt()
            params.topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20F,
                resources.displayMetrics
            ).toInt()

            setText(R.string.string50)
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
            setTypeface(Typeface.DEFAULT_BOLD)
            setLayoutParams(params)
        }


        this.binding!!.image.setOnClickListener(ClickHandler(this, 11))

        (this.binding!!.overlay as RecyclerView).apply {
            // Uses requireContext(), the host's context, rather than the Application context used
            // for the other views; this is valid because onViewCreated runs only while the
            // fragment is attached.
            this.layoutManager = LinearLayoutManager(requireContext())
        }

        val textView1 = TextView(context).apply {
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20F,
                    resources.displayMetrics
                ).toInt()
            }
            this.id = R.id.tv2
            setTextColor(Color.parseColor("#FFFFFF"))
            layoutParams = params

        }

        (this.binding!!.overlay as RecyclerView).adapter = ItemAdapter(layoutInflater, this.items, OpenUrlLambda(this))
        (this.binding!!.overlay as RecyclerView).addOnScrollListener(ScrollLoadListener3(context, resources, this@PagedListFragment))
        (this.binding!!.container as SwipeRefreshLayout).setOnRefreshListener(
            TaggedCallback(
                this@PagedListFragment,
                4,
                context,
                resources
            )
        )

        (this.binding!!.container as SwipeRefreshLayout).isRefreshing = true // Show loading indicator first time view is created
        // The reset matters when the view is recreated from the back stack, since the fragment
        // instance keeps the page value from before, possibly -1 after the last page.
        this.page = 1 // Set page to initial value
        // Reloading from page 1 clears any items left from an earlier view once the response
        // arrives; until then, the adapter still shows those old items.
        loadPage(1)
    }

    /**
     * Starts an asynchronous fetch of pageNumber and returns at once. Page 1 replaces the list,
     * and any other number appends to it, so callers must pass the page they actually want.
     */
    fun loadPage(pageNumber: Int) {
        isLoading = true
        val context: Context = CustomApp.ApplicationHolder.getInstance()
        val resources = context.resources

        val progressBar = ProgressBar(context).apply {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    0F,
                    resources.displayMetrics
                ).toInt()
            )
            id = R.id.pb
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
            visibility = View.GONE
            layoutParams = params
        }

        // pageCall is replaced before enqueueing so that onDestroyView can cancel this request.
        this.pageCall = ApiClient.service.fetchPage(pageNumber)
        // On Android, Retrofit delivers these callbacks on the main thread, which lets them touch
        // views directly.
        pageCall?.enqueue(object : Callback<ApiResponse<CollectionPage>> {
            override fun onResponse(
                call: Call<ApiResponse<CollectionPage>>,
                response: Response<ApiResponse<CollectionPage>>
            ) {
                // Loading state is cleared before the body is inspected, so a null body or a
                // non-zero code still ends loading but leaves items and page unchanged.
                isLoading = false
                (binding!!.container as SwipeRefreshLayout).isRefreshing = false // Hide loading indicator
                val body = response.body()
                if (body != null) {
                    if (body.code == 0) {
                        if (!body.data.iloFlag) {
                            // A false iloFlag marks this page as the last one; the items it
                            // carries are still added below.
                            this@PagedListFragment.page = -1 // No further pages
                        }

                        val linearLayout = LinearLayout(context).apply {
                            val params = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                            )
                            id = R.id.ll1
                            setBackgroundResource(R.drawable.bg_28)
                            orientation = LinearLayout.VERTICAL
                            layoutParams = params
                        }

                        val list = this@PagedListFragment.items
                        if (pageNumber == 1) { // Reset the list when reloading
                            list.clear()
                        }
                        // Recorded before adding, so the insert notification below knows where the
                        // new rows begin.
                        val sizeBeforeUpdate = list.size
                        // Each entry is wrapped in a fresh ItemWrapper; a null or empty
                        // burberryItems adds nothing.
                        body.data.burberryItems?.let { list.addAll(it.map { entry -> ItemWrapper().apply { item = entry } }) }

                        val textView1 = TextView(context).apply {
                            val params = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    50F,
                                    resources.displayMetrics
                                ).toInt()
                            )
                            this.id = R.id.tv1
                            setGravity(Gravity.CENTER)
                            setText(R.string.string27)
                            setTextColor(Color.parseColor("#FFFFFF"))
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
                        }

                        // Page 1 rebinds every row because the list was cleared and refilled,
                        // while later pages announce only the appended range. Example: with 20
                        // items shown and 10 returned for page 2, sizeBeforeUpdate is 20 and rows
                        // 20 to 29 are inserted; a null burberryItems gives a count of 0.
                        if (pageNumber == 1) {
                            (this@PagedListFragment.binding!!.overlay as RecyclerView).adapter?.notifyDataSetChanged()
                        } else {
                            (this@PagedListFragment.binding!!.overlay as RecyclerView).adapter?.notifyItemRangeInserted(sizeBeforeUpdate, body.data.burberryItems?.size?: 0)
                        }
                    }
                }
            }

            // Runs on network errors and also after the cancel in onDestroyView. Only isLoading
            // and the refresh indicator are reset; items and page keep their values.
            override fun onFailure(call: Call<ApiResponse<CollectionPage>>, t: Throwable) {
                isLoading = false

                val textView1 = TextView(context).apply {
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            50F,
                            resources.displayMetrics
                        ).toInt()
                    )
                    this.id = R.id.tv2
                    setGravity(Gravity.CENTER)
                    setText(R.string.string28)
                    setTextColor(Color.parseColor("#FFFFFF"))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
                    layoutParams = params
                }
                // After the cancel in onDestroyView, binding is null, so binding!! throws
                // NullPointerException; the catch prints it instead of letting the callback crash.
                try {
                    (binding!!.container as SwipeRefreshLayout).isRefreshing = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Keeps the row's binding so that onBindViewHolder can reach its views without further
     * lookups.
     */
    class ItemViewHolder(val binding: TextItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Reads the fragment's items list directly and never copies it, so its count follows whatever
     * loadPage has stored there. Row clicks go through PositionClickListener2, which receives this
     * adapter.
     */
    class ItemAdapter(
        val inflater: LayoutInflater,
        val items: List<ItemWrapper>,
        val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<ItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            // Walks a single-node tree level by level; the result is not used
            try {
                val treeNode9 = TreeNode2()
                val lvls = ArrayList<List<Int>>()
                var cl = Stack<TreeNode2>()
                var nl = Stack<TreeNode2>()
                cl.push(treeNode9)
                while (!cl.isEmpty()) {
                    val level = ArrayList<Int>()
                    while (!cl.isEmpty()) {
                        level.add(cl.pop().value)
                    }
                    lvls.add(level)
                    val swap = nl
                    nl = cl
                    cl = swap
                }
            } catch (e: Exception) {
            }
            // Inflated against parent to get layout params but not attached, because the
            // RecyclerView attaches it itself.
            val view = inflater.inflate(R.layout.item16, parent, false)

            // missingViewId tracks the view about to be looked up, so the exception names the
            // first missing one of iv1, tv1, tv2 and tv3.
            var missingViewId = R.id.iv1
            val imageView = view.findViewById<SimpleDraweeView>(R.id.iv1)
            if (imageView != null) {
                missingViewId = R.id.tv1
                val textView = view.findViewById<TextView>(R.id.tv1)
                if (textView != null) {
                    missingViewId = R.id.tv2
                    val textView2 = view.findViewById<TextView>(R.id.tv2)
                    if (textView2 != null) {
                        missingViewId = R.id.tv3
                        val textView3 = view.findViewById<TextView>(R.id.tv3)
                        if (textView3 != null) {
                            // The cast requires the root of item16 to be a RelativeLayout.
                            return ItemViewHolder(
                                TextItemBinding(
                                    (view as RelativeLayout),
                                    imageView,
                                    textView,
                                    textView2,
                                    textView3,
                                    0
                                )
                            )
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        missingViewId
                    )
                )
            )
        }

        /**
         * Reads the size on every call, so the count reflects loadPage's changes once the matching
         * notify call runs.
         */
        override fun getItemCount() = this.items.size

        /**
         * A recycled row gets every field overwritten from the new item. The exception is when
         * bean.item is null: then the texts and icon keep their previous values, and only the
         * click listener is replaced.
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val bean = this.items[position]

            val context: Context = CustomApp.ApplicationHolder.getInstance()
            val resources = context.resources

            val textView = TextView(context).apply {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        50F,
                        resources.displayMetrics
                    ).toInt()
                )
                this.id = R.id.tv3
                setGravity(Gravity.CENTER)
                setText(R.string.string31)
                setTextColor(Color.parseColor("#FFFFFF"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
                layoutParams = params
            }
            run {
                val item = bean.item
                run {
                    item?.let {
                        // An empty culvertText or glsText clears the text the recycled row
                        // already shows.
                        if (TextUtils.isEmpty(it.culvertText).not()) {
                            holder.binding.subtitle.text = it.culvertText
                        } else {
                            holder.binding.subtitle.text = ""
                        }
                        if (TextUtils.isEmpty(it.glsText).not()) {
                            holder.binding.note.text = it.glsText
                        } else {
                            holder.binding.note.text = ""
                        }
                        // A non-empty picture makes the icon visible and loads it through Fresco's
                        // SimpleDraweeView. An empty or null picture sets the icon to GONE, so the
                        // row reserves no space for it.
                        if (TextUtils.isEmpty(it.picture).not()) {
                            holder.binding.icon.visibility = View.VISIBLE
                            val uri = it.picture
                            if (!TextUtils.isEmpty(uri)) {
                                (holder.binding.icon as SimpleDraweeView).setImageURI(uri)
                            }
                        } else {
                            holder.binding.icon.visibility = View.GONE
                        }
                        // Assigned without an emptiness check; a null celeryText shows as an empty
                        // title.
                        holder.binding.title.text = it.celeryText

                        run {
                            val textView1 = TextView(context).apply {
                                val params = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        50F,
                                        resources.displayMetrics
                                    ).toInt()
                                )
                                id = R.id.tv4
                                params.addRule(RelativeLayout.BELOW, R.id.ll1)
                                params.setMargins(
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        12F,
                                        resources.displayMetrics
                                    ).toInt(),
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        12F,
                                        resources.displayMetrics
                                    ).toInt(),
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        12F,
                                        resources.displayMetrics
                                    ).toInt(),
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        12F,
                                        resources.displayMetrics
                                    ).toInt()
                                )
                                setBackgroundResource(R.drawable.bg_28)
                                setGravity(Gravity.CENTER)
                                setText(R.string.string30)
                                setTextColor(Color.parseColor("#FFFFFF"))
                                setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
                                layoutParams = params
                            }
                        }
                    }
                }
                // A new listener is attached on every bind, carrying this adapter, the position
                // being bound and the tag 8; it replaces the listener from the row's previous
                // bind.
                holder.itemView.setOnClickListener(
                    PositionClickListener2(
                        this@ItemAdapter,
                        position,
                        8
                    )
                )
            }
        }
    }
}
