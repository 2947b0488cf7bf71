/*
 * Retrofit callback that applies a translation result to LiveRoomFragment3's message list. On a
 * body with code 0 it writes translateText into every message whose mid equals the returned
 * messageId, refreshes that row and scrolls toward the newest message. The TextView and
 * LinearLayout built along the way only receive RelativeLayout parameters and are never given a
 * parent.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.live.chat.R
import app.records.Memo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.records.ApiResponse

/**
 * 翻译回调
 *
 * 消息内容翻译结果回调：
 * - 成功：将翻译结果更新到对应消息的 translated 字段，刷新该项并滚动到最后一条
 * - 失败：只创建一个不会被添加到界面的 ViewPager2
 *
 * @property application Application 实例
 * @property resources 资源对象
 * @property fragment 消息所在的 Fragment
 */
class TranslationCallback(
    private val application: Application,
    private val resources: Resources,
    private val fragment: LiveRoomFragment3
) : Callback<ApiResponse<Memo>> {

    override fun onResponse(call: Call<ApiResponse<Memo>>, response: Response<ApiResponse<Memo>>) {
        // 创建一个不会被添加到界面的标题视图
        val titleView = TextView(application)
        val titleParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        titleView.id = R.id.tv2
        // 18dp becomes pixels through the display density and is truncated by toInt.
        titleParams.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, resources.displayMetrics).toInt()
        titleView.apply {
            setText(R.string.title2)
            setTextColor(Color.parseColor("#80FFFFFF"))
            // COMPLEX_UNIT_SP makes the size scale with the user's font size setting as well as
            // with density.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            layoutParams = titleParams
        }

        val resp = response.body()
        // A null body or any nonzero code leaves the messages untouched.
        if (resp != null && resp.code == 0) {
            for ((i, item) in fragment.messages.withIndex()) {
                // The loop does not stop at the first match, so duplicate mids are all updated and
                // each one triggers its own refresh and scroll.
                if (item.mid == resp.data.messageId) {
                    item.translated = resp.data.translateText
                    fragment.binding.messageList.adapter?.notifyItemRangeChanged(i, 1)
                    // The scroll target is the last index, for example 19 for 20 messages, not the
                    // translated row; the list cannot be empty here because a matching message was
                    // found.
                    val pos = fragment.messages.size - 1
                    fragment.binding.messageList.smoothScrollToPosition(pos)
                    val container = LinearLayout(application)
                    val containerParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    )
                    // Gravity value 1 is Gravity.CENTER_HORIZONTAL.
                    container.gravity = 1
                    container.orientation = LinearLayout.VERTICAL
                    container.layoutParams = containerParams
                }
            }
        }
    }

    override fun onFailure(call: Call<ApiResponse<Memo>>, t: Throwable) {
        val view = ViewPager2(application).apply {
            id = R.id.vp1
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                addRule(RelativeLayout.BELOW, R.id.ll)
            }
        }
    }
}
