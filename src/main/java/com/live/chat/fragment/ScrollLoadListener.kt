/*
 * Loads the next page of messages while the chat list is scrolled near its start. On every scroll
 * callback, it reads the first visible position from the LinearLayoutManager. When that position
 * is below 10 and the host is not already loading, it advances host.pageNumber by one and asks the
 * host to load that page. A pageNumber of -1 blocks any further load.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.R

class ScrollLoadListener(
    private val host: ChatMessageFragment,
    private val application: Application,
    private val resources: Resources
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The cast requires a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException on the first scroll.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val headerImage = TextView(application)
        val rtlLp1 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        headerImage.id = R.id.tv1
        rtlLp1.addRule(RelativeLayout.CENTER_VERTICAL, -0x1)
        val startMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12.0f,
            resources.displayMetrics
        ).toInt()
        rtlLp1.leftMargin = startMargin
        rtlLp1.addRule(RelativeLayout.END_OF, R.id.iv1)
        headerImage.setTextColor(Color.parseColor("#FFFFFF"))
        headerImage.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            22.0f
        )
        headerImage.layoutParams = rtlLp1
        layoutManager.itemCount
        // findFirstVisibleItemPosition returns NO_POSITION (-1) when no item is shown, which is
        // below 10 and so also passes the first test.
        val lastVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val actionButton = TextView(application)
        val rtlLp2 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        actionButton.id = R.id.tv2
        rtlLp2.addRule(RelativeLayout.ALIGN_PARENT_END, -0x1)
        rtlLp2.addRule(RelativeLayout.CENTER_VERTICAL, -0x1)
        val endMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12.0f,
            resources.displayMetrics
        ).toInt()
        rtlLp2.rightMargin = endMargin
        actionButton.setBackgroundResource(R.drawable.bg_19)
        actionButton.gravity = Gravity.CENTER
        val minWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            107.0f,
            resources.displayMetrics
        ).toInt()
        actionButton.minimumWidth = minWidth
        actionButton.setText(R.string.string3)
        actionButton.setTextColor(Color.parseColor("#FFFFFF"))
        actionButton.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            18.0f
        )
        actionButton.layoutParams = rtlLp2
        // onScrolled fires on every scroll step in either direction, so isLoadingMore, which is
        // only read here, is what keeps repeated steps from asking again.
        if (lastVisiblePosition < 10 &&
            !host.isLoadingMore
        ) {
            val page = host.pageNumber
            if (page != -1) {
                // pageNumber is written before the load call: from 2 it becomes 3 and page 3 is
                // requested, so the next trigger asks for page 4.
                host.pageNumber = page + 1
                host.loadMessages(page + 1)
            }
        }
    }

}
