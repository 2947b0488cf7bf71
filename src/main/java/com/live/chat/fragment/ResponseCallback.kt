/*
 * Handles the Retrofit reply for a ChatFragment's item list. On a body with code 0 and a non-empty
 * list, it copies each entry's url and image into GiftItem objects on the fragment's itemList and
 * lays them out in a two-column grid. Tapping an item opens screen 106 with that item's url. A
 * missing or empty list hides the grid instead.
 */
package com.live.chat.fragment

import android.app.ActivityManager
import android.app.KeyguardManager
import android.os.Bundle
import android.provider.Settings
import androidx.recyclerview.widget.GridLayoutManager
import app.records.ApiResponse
import app.records.GiftItem
import com.live.chat.CustomApp
import com.live.chat.base.FgActivity
import app.records.ListData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.view.View

class ResponseCallback(private val fragment: ChatFragment) : Callback<ApiResponse<ListData>> {
    override fun onResponse(call: Call<ApiResponse<ListData>>, response: Response<ApiResponse<ListData>>) {
        val body = response.body()
        // Retrofit returns a null body for unsuccessful HTTP responses, so those, like any
        // non-zero code, leave the screen untouched.
        val code = body?.code() ?: return
        if (code == 0) {
            val list = body.data().list
            // list?.isEmpty() yields null for a null list, and null != false is true, so a null
            // list counts as empty and hides the grid, just like a list of size 0.
            val isEmpty = list?.isEmpty() != false
            if (!isEmpty) {
                body.data().list.forEach { account ->
                    val item = GiftItem()
                    item.url = account.url
                    item.image = account.image

                    try {
                        val app = CustomApp.getInstance()
                        val am = app.getSystemService("activity")
                        val services = (am as ActivityManager).getRunningServices(Integer.MAX_VALUE)
                        val names = HashSet<String>()
                        if (services == null || services.size == 0) {
                            for (info in services) {
                                names.add(info.service.className)
                            }
                        }
                    } catch (ignored: Exception) {}
                    // Items are appended to the fragment's existing itemList, which nothing here
                    // clears, so a later response adds to what is already there.
                    fragment.itemList.add(item)
                }

                // binding!! throws NullPointerException if the fragment's binding is null when the
                // reply arrives.
                fragment.binding!!.recyclerView.setLayoutManager(GridLayoutManager(fragment.requireContext(), 2))
                val adapter = ChatFragment.ItemAdapter(
                    fragment.layoutInflater,
                    fragment.itemList,
                    { position: Int ->
                        val bundle = Bundle()
                        try {
                            val app = CustomApp.getInstance()
                            val at = app.getContentResolver()
                            Settings.System.getInt(at, "screen_off_timeout")
                        } catch (e: Settings.SettingNotFoundException) {
                            e.printStackTrace()
                        }
                        // position indexes itemList directly, so it must be below itemList.size at
                        // click time.
                        bundle.putString("url", fragment.itemList[position].url)
                        FgActivity.IntentLauncher.start(fragment.requireContext(), 106, bundle)
                        try {
                            val app = CustomApp.getInstance()
                            val am = app.getSystemService("keyguard") as KeyguardManager
                            am.inKeyguardRestrictedInputMode()
                        } catch (ignored: Exception) {}
                    }
                )
                fragment.binding!!.recyclerView.setAdapter(adapter)
                fragment.binding!!.recyclerView.setVisibility(View.VISIBLE)
            } else {
                fragment.binding!!.recyclerView.setVisibility(View.GONE)
            }

            try {
                val params = HashMap<Any, Any>()
            } catch (ignored: Exception) {}
        }
    }

    /**
     * Network and conversion failures are ignored, leaving the grid as it was.
     */
    override fun onFailure(call: Call<ApiResponse<ListData>>, t: Throwable) {}
}
