/*
 * Both fields start unset, engine null and channelName empty, until callers assign them.
 */
package com.live.chat.fragment

import io.agora.rtc2.RtcEngine

/**
 * 保存共享的 RtcEngine 实例及其频道名。
 */
object RtcHolder {
	var engine: RtcEngine? = null

	var channelName: String = ""
}
