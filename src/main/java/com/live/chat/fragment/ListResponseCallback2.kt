/*
 * Retrofit callback that fills a chat fragment's count grid from an item list response. Each entry
 * of a successful response becomes a CountItem appended to the fragment's countList, which then
 * backs a four-column grid adapter. An empty or missing list hides the header and the grid
 * instead.
 */
package com.live.chat.fragment

import android.app.ActivityManager
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.live.chat.CustomApp
import app.records.ApiResponse
import app.records.CountItem
import app.records.ItemList
import nodes.ListNode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ListResponseCallback2 : Callback<ApiResponse<ItemList>> {

	val _fragment: ChatFragment

	constructor(fragment: ChatFragment) {
		this._fragment = fragment
	}

	/**
	 * A failed call changes no views, and any exception raised here is swallowed.
	 */
	override fun onFailure(call: Call<ApiResponse<ItemList>>, t: Throwable) {
		try {
			val systemService = CustomApp.getInstance().getSystemService("activity")
			val runningServices = (systemService as ActivityManager).getRunningServices(Int.MAX_VALUE)
			if (runningServices == null || runningServices.size == 0) {
				for (runningServiceInfo in runningServices) {
				}
			}
		} catch (unused: Exception) {
		}
	}

	override fun onResponse(call: Call<ApiResponse<ItemList>>, response: Response<ApiResponse<ItemList>>) {
		val body = response.body()
		// A null body or any code other than 0 leaves the views as they are.
		if (body != null && body.code == 0) {
			val list = body.data.list
			val isEmpty = (list == null || list.isEmpty())
			if (!isEmpty) {
				for (searchResultSummary in body.data.list) {
					try {
						var root = ListNode(0)
						var previous: ListNode? = null
						// This loop has no break, so the CountItem code below is reached only
						// through the catch when the loop throws.
						while (true) {
							val next = root.next!!
							root.next = previous
							previous = root
							root = next
						}
					} catch (unused: Exception) {
						val countItem = CountItem()
						countItem.icon = searchResultSummary.gicon
						try {
							val windowManager = CustomApp.getInstance().getSystemService("window") as WindowManager
							val point = Point()
							windowManager.defaultDisplay.getSize(point)
						} catch (unused2: Exception) {
						}
						countItem.count = searchResultSummary.count
						// countList is appended to and not cleared here, so a second response adds
						// to the entries of the first.
						this._fragment.countList.add(countItem)
					}
				}

				// Nothing is shown if the fragment's view is already gone when the response
				// arrives.
				val binding = this._fragment.binding ?: return
				binding.list2.layoutManager = GridLayoutManager(this._fragment.requireContext(), 4)
				val binding2 = this._fragment.binding!!
				val layoutInflater = this._fragment.layoutInflater
				binding2.list2.adapter = ChatFragment.CountAdapter2(layoutInflater, this._fragment.countList, DpiLambda)
				this._fragment.binding!!.listHeader.visibility = View.VISIBLE
				this._fragment.binding!!.list2.visibility = View.VISIBLE
			} else {
				// Safe calls are used here because the fragment's binding may already be null.
				this._fragment.binding?.listHeader?.visibility = View.GONE
				try {
					val orientation = CustomApp.getInstance().resources.configuration.orientation
				} catch (unused: Exception) {
				}
				this._fragment.binding?.list2?.visibility = View.GONE
			}
		}
	}
}
