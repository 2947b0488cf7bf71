/*
 * Handles the reply to the request for the groups shown as tabs in a ListFragment. With code 0 it
 * rebuilds the owner's topItems from the returned groups, puts a header item first and refreshes
 * the tab list adapter. On failure it only resets the owner's bannerRequested flag. Both paths
 * write straight into the fragment's fields; Retrofit on Android delivers enqueue callbacks on the
 * main thread, which the adapter refresh relies on.
 */
package com.live.chat.fragment

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.R
import com.live.chat.CustomApp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse
import app.records.TabItem
import app.records.Group
import app.records.ItemTag

class ChatListCallback(val owner: ListFragment) : Callback<ApiResponse<Group>> {
    override fun onFailure(call: Call<ApiResponse<Group>>, t: Throwable) {
        // A failed request resets the flag the same way a completed response does.
        owner.bannerRequested = false
        val context: Context = CustomApp.getInstance()
        val resources: Resources = context.resources
        val iconView: View = ImageView(context)
        (iconView as ImageView).setImageResource(R.drawable.ic14)
        iconView.setId(R.id.iv3)
        // Both sides are 32dp converted to pixels, e.g. 64px at a density of 2.0.
        val iconParams: ViewGroup.LayoutParams = FrameLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics).toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics).toInt()
        )
        (iconParams as FrameLayout.LayoutParams).gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // The 5dp margin is truncated by toInt, so at a density of 1.5 it gives 7px rather than
        // 7.5px.
        iconParams.rightMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
        iconView.setLayoutParams(iconParams)
    }

    override fun onResponse(call: Call<ApiResponse<Group>>, response: Response<ApiResponse<Group>>) {
        try {
            val body = response.body()
            try {
                // A null body or any code other than 0 skips the rebuild but still reaches the
                // flag reset below.
                if (body?.code == 0) {
                    val context: Context = CustomApp.getInstance()
                    val resources: Resources = context.resources
                    val listView: RecyclerView = RecyclerView(context)
                    listView.setId(R.id.list1)
                    val listParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    listParams.addRule(RelativeLayout.BELOW, R.id.fl1)
                    listParams.bottomMargin =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46f, resources.displayMetrics)
                            .toInt()
                    listView.setLayoutParams(listParams)
                    // Clearing before filling makes each response replace the list instead of
                    // appending to the previous one.
                    owner.topItems.clear()
                    val tags: Iterable<ItemTag>? = body.data.groups
                    val list = owner.topItems
                    // Null groups leave only the header item in the list.
                    if (tags != null) {
                        for (tag in tags) {
                            val tabItem: TabItem = TabItem()
                            tabItem.tag = tag
                            list.add(tabItem)
                        }
                    }
                    // 列表首项为头部项
                    val header: TabItem = TabItem()
                    header.isHeader = true
                    // Inserting at index 0 shifts the tags, so three groups give four items: the
                    // header at 0 and the tags at 1 to 3.
                    list.add(0, header)
                    (owner.binding!!.rvTabs as RecyclerView).adapter?.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Returning here skips the bannerRequested reset, so after an exception in the
                // rebuild the flag keeps whatever value it had.
                return
            }
            owner.bannerRequested = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
