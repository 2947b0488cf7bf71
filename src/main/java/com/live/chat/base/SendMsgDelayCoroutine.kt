/*
 * After delayTime ms, builds a ListBean with flag true from a Document and either queues it or
 * shows it at once.
 */
package com.live.chat.base

import com.talrevio.floatwindow.FloatWindowHolder
import kotlinx.coroutines.delay
import app.records.ListBean
import app.records.Document
import app.records.Order

/**
 * 消息发送协程
 */
suspend fun sendMsgDelayCoroutine(
    delayTime: Long,
    userInfoResponse: Document
) {
    delay(delayTime)
    val bean = ListBean()
    val order = Order().apply {
        userId = userInfoResponse.userId
        nickname = userInfoResponse.nickname
        // 年龄无法解析时默认为18
        age = userInfoResponse.age.toIntOrNull() ?: 18
        status = userInfoResponse.status
        avatar = userInfoResponse.avatar
        description = ""
        photo = userInfoResponse.photo
        // The popup shows the host's number and calls made.
        userNumber = userInfoResponse.userId
        count = userInfoResponse.count
    }
    bean.order = order
    // flag true makes ActionClickListener code 0 send mode 4 rather than 3.
    bean.flag = true
    // The bean is parked in pendingCall when a float window is both showing and ready, or when
    // hasMultipleSessions is true. Otherwise showCallFromBean runs now, and any exception it
    // throws is printed, not rethrown.
    if ((FloatWindowHolder.getManager().floatShowing &&
            FloatWindowHolder.getManager().floatReady) ||
        CallOverlayManager.hasMultipleSessions()) {
        CallOverlayManager.pendingCall = bean
    } else {
        try {
            CallOverlayManager.showCallFromBean(bean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
