/*
 * Handles clicks for live-room controls. The behaviour is fixed by the mode given at construction:
 * 0 toggles muting of the local audio, 1 reports status and leaves the room, and any other value
 * sends the typed chat message. Every branch reads and changes state on the host
 * LiveRoomFragment3, such as its flags, message list, binding views and pending network call. The
 * listener keeps no state of its own beyond its constructor arguments. The chat branch adds the
 * message to the local list first and then posts it to the server without waiting for the reply.
 */
package com.live.chat.fragment

import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.base.ApiClient
import app.records.ChatItemHolder
import app.records.ItemAttributes
import app.records.ItemWrapper

/**
 * Because mode is read-only, an instance runs the same branch on every click. A control that needs
 * a different behaviour needs its own listener.
 */
class ChatButtonClickListener : View.OnClickListener {
    /**
     * 0 selects the mute toggle and 1 the leave-room path; any other value, for example 2, falls
     * through to the send-chat branch.
     */
    val mode: Int

    val context: Application
    val resources: Resources
    val host: LiveRoomFragment3

    /**
     * Lets the caller choose any mode, including the send-chat branch, which the three-argument
     * constructor cannot reach.
     */
    constructor(host: LiveRoomFragment3, context: Application, resources: Resources, mode: Int) {
        this.mode = mode
        this.host = host
        this.context = context
        this.resources = resources
    }

    /**
     * Always sets mode to 1, so listeners built this way run only the leave-room branch. Its
     * argument order differs from the four-argument constructor, with the host last.
     */
    constructor(context: Application, resources: Resources, host: LiveRoomFragment3) {
        this.mode = 1
        this.context = context
        this.resources = resources
        this.host = host
    }

    /**
     * Dispatches on mode alone. The clicked view v is never read, so the listener behaves the same
     * whichever view it is attached to.
     */
    override fun onClick(v: View) {
        val r = resources
        val ctx = context
        val f = host

        when (mode) {
            0 -> { // mic toggle
                // The flag is flipped first and then read back, so muted holds the new state. For
                // example, false becomes true, and the engine on the next call is told to mute the
                // local stream.
                f.isMuted = !f.isMuted
                val muted = f.isMuted
                val s = CustomApp.getInstance()
                val iv2 = ImageView(s).apply {
                    id = R.id.iv2
                    layoutParams = LinearLayout.LayoutParams(
                        MATCH_PARENT,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            0f,
                            s.resources.displayMetrics
                        ).toInt()
                    ).apply { weight = 1f }
                }
                (RtcHolder.engine)?.muteLocalAudioStream(muted)
                val tv1 = TextView(ctx).apply {
                    id = R.id.tv1
                    layoutParams = RelativeLayout.LayoutParams(
                        MATCH_PARENT,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            58f,
                            r.displayMetrics
                        ).toInt()
                    ).apply {
                        addRule(RelativeLayout.BELOW, R.id.fl3)
                        topMargin =
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                12f,
                                r.displayMetrics
                            ).toInt()
                    }
                    setBackgroundColor(Color.parseColor("#373467"))
                    gravity = Gravity.CENTER
                    setText(R.string.string21)
                    setTextColor(Color.parseColor("#DC21B8"))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                }
                // The icon follows the fragment's flag, not the engine. When RtcHolder.engine is
                // null the safe call skips muting, yet the flag and icon still change. ic26 is
                // shown while muted and ic25 otherwise.
                if (f.isMuted) {
                    f.binding.muteIcon.setImageResource(R.drawable.ic26)
                } else {
                    f.binding.muteIcon.setImageResource(R.drawable.ic25)
                }
            }

            // Status is reported before exitRoom runs. After that, a new live session is started
            // only when the fragment's roomMode is 2.
            1 -> {
                val tv2 = TextView(ctx).apply {
                    id = R.id.tv2
                    val params = ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        leftMargin =
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                8f,
                                r.displayMetrics
                            ).toInt()
                        topToTop = R.id.iv3; startToEnd = R.id.iv3; bottomToBottom = R.id.iv3
                        validate()
                    }
                    layoutParams = params
                    setTextColor(Color.parseColor("#FFFFFF"))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
                    typeface = Typeface.DEFAULT_BOLD
                }
                f.reportStatus(2, 0)
                f.exitRoom()
                // For any roomMode other than 2 the branch ends after exitRoom and nothing is
                // restarted.
                if (f.roomMode == 2) {
                    if (f.isOverlayShown) {
                        // endTime is kept in whole seconds and is set only while the overlay is
                        // shown. For example, 1234567890123 ms divided by 1000 gives 1234567890,
                        // which fits in an Int because it is below 2147483647.
                        val nowSec = System.currentTimeMillis() / 1000
                        f.endTime = nowSec.toInt()
                    }
                    // Runs whether or not the overlay was shown; only the endTime update depends
                    // on the overlay.
                    f.startLiveSession(2)
                }
            }

            else -> { // send chat
                // Only an empty string is rejected, so text made only of spaces is still added to
                // the list and sent.
                val textToSend = f.binding.messageInput.text.toString()
                if (textToSend.isNotEmpty()) {
                    val temp = CustomApp.getInstance()
                    val iv2 = ImageView(temp).apply {
                        id = R.id.iv2
                        layoutParams = LinearLayout.LayoutParams(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                35f,
                                temp.resources.displayMetrics
                            ).toInt(),
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                35f,
                                temp.resources.displayMetrics
                            ).toInt()
                        ).apply {
                            leftMargin =
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    8f,
                                    temp.resources.displayMetrics
                                ).toInt()
                            topMargin =
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    5f,
                                    temp.resources.displayMetrics
                                ).toInt()
                            bottomMargin =
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    5f,
                                    temp.resources.displayMetrics
                                ).toInt()
                        }
                    }

                    // The local entry uses type 2 and an empty name. The server request built
                    // further down uses type 1 for the same text.
                    val state = ChatItemHolder().apply {
                        type = 2
                        name = ""; msg = textToSend
                    }

                    val tv1 = TextView(temp).apply {
                        id = R.id.tv1
                        layoutParams = LinearLayout.LayoutParams(
                            WRAP_CONTENT, WRAP_CONTENT
                        ).apply {
                            leftMargin =
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    5f,
                                    temp.resources.displayMetrics
                                ).toInt()
                            rightMargin =
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    5f,
                                    temp.resources.displayMetrics
                                ).toInt()
                        }
                        setEllipsize(TextUtils.TruncateAt.END)
                        setTextColor(Color.parseColor("#FFFFFF"))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    }

                    // The message is appended, the list refreshed and then scrolled, in that
                    // order, so the adapter already holds the new entry and last points at it. For
                    // example, with 4 earlier messages the new one sits at index 4. If no adapter
                    // is set, the refresh is skipped but the message is still stored.
                    f.messages.add(state)
                    f.binding.messageList.adapter?.notifyDataSetChanged()
                    val last = f.messages.size - 1
                    f.binding.messageList.smoothScrollToPosition(last)

                    val tv2 = TextView(temp).apply {
                        id = R.id.tv2
                        layoutParams = RelativeLayout.LayoutParams(
                            WRAP_CONTENT, WRAP_CONTENT
                        ).apply {
                            addRule(RelativeLayout.BELOW, R.id.ll1)
                            leftMargin =
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    16f,
                                    temp.resources.displayMetrics
                                ).toInt()
                            topMargin =
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    6f,
                                    temp.resources.displayMetrics
                                ).toInt()
                        }
                        setTextColor(Color.parseColor("#FFFFFF"))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    }

                    val card1 = FrameLayout(temp).apply {
                        id = R.id.card1
                        layoutParams = RelativeLayout.LayoutParams(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                120f,
                                temp.resources.displayMetrics
                            ).toInt(),
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                160f,
                                temp.resources.displayMetrics
                            ).toInt()
                        ).apply {
                            addRule(RelativeLayout.BELOW, R.id.iv1)
                            addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                            topMargin =
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    14f,
                                    temp.resources.displayMetrics
                                ).toInt()
                            rightMargin =
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    15f,
                                    temp.resources.displayMetrics
                                ).toInt()
                        }
                    }

                    val iv3 = ImageView(temp).apply {
                        id = R.id.iv3
                        layoutParams = RelativeLayout.LayoutParams(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                120f,
                                temp.resources.displayMetrics
                            ).toInt(),
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                160f,
                                temp.resources.displayMetrics
                            ).toInt()
                        ).apply {
                            addRule(RelativeLayout.ALIGN_TOP, R.id.card1)
                            addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                            rightMargin =
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    15f,
                                    temp.resources.displayMetrics
                                ).toInt()
                        }
                        setBackgroundResource(R.drawable.bg_46)
                        visibility = View.GONE
                    }

                    // The request is stored in the fragment's followCall, replacing whatever that
                    // field held before, so the fragment can reach the call that is in flight.
                    f.followCall = ApiClient.service.sendLiveMessage(ItemWrapper().apply {
                        attributes = ItemAttributes().apply {
                            liveId = f.liveId
                            type = 1
                            content = textToSend
                            receiverId = f.peerId
                            // messageId is the millisecond clock as text, and timestampSec reads
                            // the clock a second time. The two values come from separate reads and
                            // can fall on different seconds.
                            messageId = System.currentTimeMillis().toString()
                            timestampSec =
                                System.currentTimeMillis() / 1000
                        }
                    })
                    // enqueue returns without waiting, so the input is cleared below before any
                    // response arrives. SimpleResponseCallback receives the outcome.
                    f.followCall?.enqueue(SimpleResponseCallback())

                    val fl1 = FrameLayout(ctx).apply {
                        id = R.id.fl1
                        layoutParams = RelativeLayout.LayoutParams(
                            MATCH_PARENT, WRAP_CONTENT
                        ).apply {
                            addRule(RelativeLayout.BELOW, R.id.fl)
                            topMargin =
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    12f,
                                    r.displayMetrics
                                ).toInt()
                        }
                        setBackgroundColor(Color.parseColor("#373467"))
                    }
                    // The input is cleared only after a non-empty message. textToSend was captured
                    // earlier, so clearing the field does not change what the request carries.
                    f.binding.messageInput.setText("")
                }
            }

        }
    }
}
