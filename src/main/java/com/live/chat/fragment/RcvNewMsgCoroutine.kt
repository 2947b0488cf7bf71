/*
 * Shows an incoming chat message in the live room and asks the server to translate it. It appends
 * a type 1 ChatItemHolder to the fragment's messages, carrying the peer's name and the message's
 * mid and text. It then announces the insertion and scrolls to it. Finally it sends a Notice to
 * the translate endpoint, and TranslationCallback handles the reply. Because run notifies the
 * adapter and scrolls the RecyclerView, it must be called on the main thread.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import kotlinx.coroutines.delay
import app.records.Notice
import app.records.ImChatMsgBean

class RcvNewMsgCoroutine(private val ctx: Application, private val res: Resources, private val owner: LiveRoomFragment3, private val imChatMsgBean: ImChatMsgBean) {
    suspend fun run() {
        val item: app.records.ChatItemHolder = app.records.ChatItemHolder()
        val msgBean: ImChatMsgBean = imChatMsgBean
        val fragment: LiveRoomFragment3 = owner
        item.type = 1
        // The sender name comes from the fragment's peerName, not from the message bean.
        item.name = fragment.peerName
        item.mid = msgBean.mid
        item.msg = msgBean.msg
        val frameLayout: FrameLayout = FrameLayout(ctx)
        val frameParams: ViewGroup.LayoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, res.getDisplayMetrics())
                .toInt()
        )
        frameLayout.setId(R.id.fl1)
        frameLayout.setLayoutParams(frameParams)
        // Appending before notifying keeps the adapter's count in step: with 5 messages the new
        // one lands at index 5, and both the insert notice and the scroll use 5.
        fragment.messages.add(item)
        val adapter = fragment.binding.rvMessages.getAdapter()
        adapter?.notifyItemInserted(fragment.messages.size - 1)
        fragment.binding.rvMessages.smoothScrollToPosition(fragment.messages.size - 1)
        // Suspends for 8 ms before the translation request is built; the item is already in the
        // list by then.
        kotlinx.coroutines.delay(8)
        val iconView: ImageView = ImageView(ctx)
        val iconParams: ViewGroup.LayoutParams = FrameLayout.LayoutParams(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, res.getDisplayMetrics())
                .toInt(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, res.getDisplayMetrics())
                .toInt()
        )
        iconView.setId(R.id.iv1)
        (iconParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL
        iconParams.leftMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, res.getDisplayMetrics())
                .toInt()
        iconView.setImageResource(R.drawable.ic7)
        iconView.setLayoutParams(iconParams)
        // The request reuses the mid and text just stored in the item, plus the app's current
        // language code.
        val request: Notice = Notice()
        request.mid = item.mid
        request.text = item.msg
        request.language = CallOverlayManager.getLanguageCode()
        val app: Application = CustomApp.getInstance()
        val appRes: Resources = app.getResources()
        val titleView: TextView = TextView(app)
        val titleParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        titleView.setId(R.id.tv1)
        titleParams.leftMargin =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, appRes.getDisplayMetrics())
                .toInt()
        titleView.setText(R.string.title1)
        titleView.setTextColor(Color.parseColor("#FFFFFF"))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        titleView.setTypeface(Typeface.DEFAULT_BOLD)
        titleView.setLayoutParams(titleParams)
        // The call is stored in fragment.userInfoCall, replacing any call stored there before, so
        // only the newest request stays reachable through the fragment.
        fragment.userInfoCall = ApiClient.service.translate(request)
        fragment.userInfoCall?.enqueue(TranslationCallback(app, appRes, fragment))
    }
}
