package com.live.chat.fragment

import io.agora.rtc2.IRtcEngineEventHandler

/**
 * Overrides nothing, so every engine event falls through to the base class defaults.
 */
class RtcEventHandler : IRtcEngineEventHandler()
