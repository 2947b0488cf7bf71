/*
 * Retrofit callback for a ChatListFragment request. When a body arrives with code 0, it calls
 * loadList(1) on the fragment, unless the fragment's isLoading flag is set.
 */
package com.live.chat.fragment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse

class PathResponseCallback(val fragment: ChatListFragment) : Callback<ApiResponse<Any>> {
    override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
        try {
            val builder = StringBuilder()
            builder.append("/")
            val parts = "".let { Regex("/+").split(it, 0) }
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            val normalized = ArrayList<String>()
            for (part in parts) {
                if (part == "..") {
                    if (normalized.size > 0) {
                        normalized.removeAt(normalized.size - 1)
                    }
                } else if (part != "." && part != "") {
                    normalized.add(part)
                }
            }
            for (part in normalized) {
                builder.append(part)
                builder.append("/")
            }
            if (builder.length > 1) builder.deleteCharAt(builder.length - 1)
        } catch (e: Exception) {
        }
    }

    override fun onResponse(call: Call<ApiResponse<Any>>, response: Response<ApiResponse<Any>>) {
        try {
            // body() is null for unsuccessful HTTP statuses, and then nothing happens.
            response.body()?.let { body ->
                if (body.code() == 0) {
                    try {
                        ArrayList<Any>()
                    } catch (e: Exception) {
                    }
                    // The isLoading check skips loadList while the fragment's flag is set.
                    if (!fragment.isLoading) fragment.loadList(1)
                }
            }
        } catch (e: Exception) {
            // Any exception from handling the body is printed and swallowed, so this callback
            // never rethrows.
            e.printStackTrace()
        }
    }
}
