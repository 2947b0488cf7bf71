/*
 * Handles taps in a chat screen, with a constructor argument fixing which of two flows a tap runs.
 * Action 0 sends the typed text. It puts the text into a Profile request, enqueues
 * ApiClient.service.sendMessage with FallbackViewCallback, and echoes the same text into the
 * fragment's message list, which it refreshes and scrolls to the end. Action 0 may also launch a
 * delayed sendMsgDelayCoroutine. Any other action checks CallOverlayManager state. Depending on
 * that state it shows an error dialog, shows FragmentSheetDialog, starts FgActivity with the room
 * data when camera and microphone permissions are held, or otherwise shows an AlertDialog inflated
 * from CardItemBinding. Both flows read and write the fragment's shared state: binding, messages,
 * deleteCall, roomId, subtitle, avatarUrl, userInfo and lastMessageType.
 */
package com.live.chat.fragment

import android.Manifest
import android.app.Application
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.bindings.CardItemBinding
import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.DialogClickListener
import com.live.chat.base.ApiClient
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.base.PermissionHelper
import com.live.chat.base.sendMsgDelayCoroutine
import kotlinx.coroutines.launch
import app.records.ListItem
import kotlin.random.Random
import kotlin.ranges.IntRange
import app.records.ConfigSettings
import app.records.ChatMessage
import app.records.Profile
import scopes.AppScope

/**
 * action is fixed at construction. 0 selects the send flow and every other value selects the call
 * flow. Some views use appContext, while others use the CustomApp instance and its resources.
 */
class ChatButtonClickListener2(
    val action: Int,
    val appContext: Application,
    val resources: Resources,
    val fragment: ChatMessageFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {

        when (action) {
            0 -> {
                // The text is read before the empty check, and binding!! throws if the fragment's
                // view binding is null at click time.
                val inputText =
                    fragment.binding!!.input.text.toString()
                var layoutParams: RelativeLayout.LayoutParams
                ImageView(appContext)
                    .also {
                        // 50dp square, so 100 px at density 2.0. This image is built on every
                        // action-0 click, including clicks that return at the empty check.
                        layoutParams = RelativeLayout.LayoutParams(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 50.0f, resources.displayMetrics
                            ).toInt(),
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 50.0f, resources.displayMetrics
                            ).toInt()
                        )
                    }
                    .also { it.id = R.id.iv2 }
                    .also { it.setBackgroundResource(R.drawable.bg_25) }
                    .apply { setLayoutParams(layoutParams) }

                // Only a zero-length string stops here. Whitespace such as " " is not empty and is
                // sent as typed.
                if (inputText.isEmpty()) return

                // The hint is cleared on the first non-empty send, and nothing in this listener
                // restores it.
                fragment.binding!!.input.hint = ""

                // The request carries the typed text, the room id and a fixed stampI of 1. The
                // timestamp and detail fields are filled further down.
                val requestBody = Profile().apply {
                    this.stampF = inputText
                    this.stampE = fragment.roomId
                    this.stampI = 1
                }

                val app = CustomApp.ApplicationHolder.getInstance()
                val appResources = app.resources
                val presentTextView = TextView(app)
                var presentLayoutParams: LinearLayout.LayoutParams
                presentTextView
                    .also {
                        presentLayoutParams = LinearLayout.LayoutParams(
                            -2,
                            -2,
                        ).also { presentTextView.id = R.id.tv2 }
                    }
                    .also { it.setTextColor(Color.parseColor("#FFFFFF")) }
                    .apply { setLayoutParams(presentLayoutParams) }
                // Integer division by 1000 truncates to whole seconds: 12_345_678 ms becomes
                // 12_345.
                requestBody.stampK = System.currentTimeMillis() / 1000

                CallOverlayManager.getCachedCallerName()
                val cachedCallerAvatar = TextView(app)
                val cachedLayoutParams = RelativeLayout.LayoutParams(
                    -2,
                    -2,
                ).also { cachedCallerAvatar.id = R.id.tv1 }
                cachedLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                cachedCallerAvatar.setTextColor(Color.parseColor("#80FFFFFF"))
                cachedCallerAvatar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
                cachedCallerAvatar.layoutParams = cachedLayoutParams

                CallOverlayManager.getDeviceSeed()
                // detail gets a newly constructed ConfigSettings with its default field values.
                requestBody.detail = ConfigSettings()

                val chatMessageBean = ListItem()
                // The local echo reuses the same inputText as the request, so the list shows
                // exactly what was sent.
                val chatDetailBean = ChatMessage().apply {
                    this.msg_body = inputText
                }

                val chatMessageTextView = TextView(app)
                val messageLayoutParams = RelativeLayout.LayoutParams(
                    -2,
                    -2,
                ).also { chatMessageTextView.id = R.id.tv2 }
                messageLayoutParams.addRule(RelativeLayout.BELOW, R.id.tv1)
                messageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                messageLayoutParams.topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 14.0f, appResources.displayMetrics
                ).toInt()
                chatMessageTextView.setBackgroundResource(R.drawable.bg_41)
                chatMessageTextView.setTextColor(Color.parseColor("#FFFFFF"))
                chatMessageTextView.layoutParams = messageLayoutParams

                // The item is tagged with type 5 before it is added to the list.
                chatMessageBean.apply { this.bean = chatDetailBean }
                    .also { it.type = 5 }

                // The message is appended before the network call is created, so it appears
                // whether or not the send later succeeds.
                fragment.messages.add(chatMessageBean)

                cachedCallerAvatar.id = R.id.tv1
                cachedLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                cachedLayoutParams.topMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 15.0f, appResources.displayMetrics
                ).toInt()
                cachedCallerAvatar.setTextColor(Color.parseColor("#80FFFFFF"))
                cachedCallerAvatar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
                cachedCallerAvatar.layoutParams = cachedLayoutParams

                (fragment.binding!!.messageList as RecyclerView).adapter?.notifyDataSetChanged()
                (fragment.binding!!.messageList as RecyclerView)
                    .scrollToPosition(fragment.messages.size - 1)

                // Assigning here replaces any call object the fragment held from an earlier send.
                fragment.deleteCall = ApiClient.service.sendMessage(requestBody)

                val deleteCall = fragment.deleteCall
                // The call is enqueued only when sendMessage returned a non-null call.
                // FallbackViewCallback receives the result asynchronously, so onClick does not
                // wait for the server.
                if (deleteCall != null) {
                    deleteCall.enqueue(FallbackViewCallback(app, appResources))
                }

                val scheduler = fragment.userInfo
                // A follow-up is scheduled only when the fragment has userInfo and
                // CallOverlayManager.canShowCall() is true. Otherwise the send flow ends after
                // clearing the input.
                if (scheduler != null && CallOverlayManager.canShowCall()) {
                    // The delay comes from IntRange(2, 3) in seconds and is then scaled to
                    // milliseconds, so a draw of 2 gives 2000 ms.
                    val delayRange = IntRange(2, 3)
                    val delaySeconds =
                        Random.Default.let { source ->
                            delayRange.random(
                                source
                            )
                        }
                    // launch returns immediately, so the input is cleared without waiting for the
                    // delay.
                    AppScope.scope().launch { sendMsgDelayCoroutine(delaySeconds * 1000L, scheduler) }
                }

                // The text was already copied into the request and the list item as Strings, so
                // clearing the field does not change them.
                fragment.binding!!.input.setText("")

            }

            else -> {

                // A pendingTotal of exactly 1 shows the error dialog and ends the click. Any other
                // value falls through to the call checks.
                if (CallOverlayManager.pendingTotal == 1) {
                    val context = fragment.requireContext()
                    val inflater = (fragment.layoutInflater)
                    CallOverlayManager.showErrorDialog(context, inflater)
                    return
                }

                // When activeCallCount is at most lastMessageType, the sheet is shown. For
                // example, 0 ≤ 0 shows it, while 3 against 2 goes to the permission check.
                if (CallOverlayManager.activeCallCount <= fragment.lastMessageType) {
                    val bundle = Bundle()

                    val sheetDialog = FragmentSheetDialog()
                    sheetDialog.arguments = bundle

                    // fragmentManager is null when the fragment is not associated with a manager.
                    // In that case the sheet is skipped without any message.
                    val fragmentManager = fragment.fragmentManager
                    if (fragmentManager != null) {
                        sheetDialog.show(fragmentManager, "omowccviern")
                    }

                    var layoutParams: FrameLayout.LayoutParams
                    ImageView(appContext)
                        .also { layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) }
                        .also { it.id = R.id.iv1 }
                        .also { it.scaleType = ImageView.ScaleType.CENTER_CROP }
                        .apply { setLayoutParams(layoutParams) }

                } else {
                    // Both CAMERA and RECORD_AUDIO are passed together, and the result decides
                    // between starting FgActivity and showing the dialog.
                    val permissionsGranted = PermissionHelper.hasPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                    )

                    var finalVideoParams: RelativeLayout.LayoutParams
                    ImageView(appContext)
                        .also {
                            // This 25dp square icon has 12dp top and right margins, which is 75 px
                            // and 36 px at density 3.0.
                            finalVideoParams = RelativeLayout.LayoutParams(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 25.0f, resources.displayMetrics
                                ).toInt(),
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 25.0f, resources.displayMetrics
                                ).toInt()
                            )
                        }
                        .also {
                            finalVideoParams.topMargin = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.displayMetrics
                            ).toInt()
                        }
                        .also {
                            finalVideoParams.rightMargin = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.displayMetrics
                            ).toInt()
                        }
                        .also {
                            it.setImageResource(R.drawable.ic13)
                        }
                        .apply {
                            setLayoutParams(finalVideoParams)
                        }

                    if (permissionsGranted) {

                        // FgActivity must read these three keys exactly as written to get the room
                        // id, subtitle and avatar URL.
                        val bundle = Bundle().apply {
                            putString("lymphad", fragment.roomId)
                            putString("moivnis", fragment.subtitle)
                            putString("ionwdivn", fragment.avatarUrl)
                        }

                        // 109 is passed through to FgActivity.start together with the bundle.
                        FgActivity.start(fragment.requireContext(), 109, bundle)

                        val finalTextView = TextView(appContext)
                        // A wrap-content title is centred vertically with a 16dp left margin,
                        // which is 48 px at density 3.0.
                        val finalLayoutParams = RelativeLayout.LayoutParams(
                            -2,
                            -2,
                        ).also { finalTextView.id = R.id.tv1 }
                        finalLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
                        finalLayoutParams.leftMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 16.0f, resources.displayMetrics
                        ).toInt()
                        finalTextView.setTextColor(Color.parseColor("#FFFFFF"))
                        finalTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f)
                        finalTextView.layoutParams = finalLayoutParams
                    } else {
                        // The fragment's values are copied into locals before the dialog is built.
                        // AvatarClickListener is given these copies, so it uses them even if the
                        // fragment's properties are reassigned before the tap.
                        val extractedRoomId = fragment.roomId
                        val extractedAvatarUrl = fragment.avatarUrl
                        val extractedSubtitle = fragment.subtitle

                        val context = fragment.requireContext()
                        val dialogBuilder = AlertDialog.Builder(context)
                        val dialog1Binding: CardItemBinding =
                            CardItemBinding.inflate(fragment.layoutInflater)

                        val app = CustomApp.ApplicationHolder.getInstance()
                        val appResources = app.resources
                        val tv3 = TextView(app)
                        // At density 2.0, tv3 measures 212 by 80 px. It sits to the right of tv2,
                        // top-aligned with it, with 20dp and 22dp side margins.
                        val tv3LayoutParams = RelativeLayout.LayoutParams(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 106.0f, appResources.displayMetrics
                            ).toInt(),
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 40.0f, appResources.displayMetrics
                            ).toInt()
                        )
                        tv3.id = R.id.tv3
                        tv3LayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.tv2)
                        tv3LayoutParams.leftMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 20.0f, appResources.displayMetrics
                        ).toInt()
                        tv3LayoutParams.rightMargin = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 22.0f, appResources.displayMetrics
                        ).toInt()
                        tv3LayoutParams.addRule(RelativeLayout.END_OF, R.id.tv2)
                        tv3.setBackgroundResource(R.drawable.bg_12)
                        tv3.gravity = Gravity.CENTER
                        tv3.setText(R.string.string13)
                        tv3.setTextColor(Color.parseColor("#FFFFFF"))
                        tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                        tv3.layoutParams = tv3LayoutParams

                        val title = dialog1Binding.iv1
                        // TextUtils.isEmpty treats null and "" alike, so the image is set only
                        // when a non-empty URL is present.
                        if (!TextUtils.isEmpty(extractedAvatarUrl)) {
                            title.setImageURI(extractedAvatarUrl)
                        }
                        val subtitle = (fragment.getString(R.string.string47))
                        dialog1Binding.titleText.setText(subtitle)

                        val listContainer = LinearLayout(app)
                        var listLayoutParams: RelativeLayout.LayoutParams
                        listContainer
                            .also { listLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT) }
                            .also { it.id = R.id.ll1 }
                            .also { it.setBackgroundResource(R.drawable.bg_28) }
                            .also { it.orientation = LinearLayout.VERTICAL }
                            .apply { setLayoutParams(listLayoutParams) }

                        // The binding's root becomes the dialog's content before create(), because
                        // the builder takes its view at that point.
                        dialogBuilder.setView(dialog1Binding.rootLayout)

                        val dialog = dialogBuilder.create()
                        // The window exists only after create(), and the safe call skips the
                        // background if it is null.
                        dialog.window?.setBackgroundDrawableResource(R.drawable.bg_13)

                        // The option's text comes from string48. Its tap goes to
                        // AvatarClickListener, which receives the dialog, the app resources and
                        // the copied room values.
                        val option = dialog1Binding.listLayout as TextView
                        option.setText((fragment.getString(R.string.string48)))

                        val optionTextView = TextView(app)
                        var optionLayoutParams: LinearLayout.LayoutParams
                        optionTextView
                            .also {
                                optionLayoutParams = LinearLayout.LayoutParams(
                                    -1,
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        50.0f,
                                        appResources.displayMetrics
                                    ).toInt()
                                )
                            }
                            .also {
                                it.id = (R.id.tv2)
                            }
                            .also {
                                it.gravity = Gravity.CENTER
                            }
                            .also {
                                it.setText(R.string.string28)
                            }
                            .also {
                                it.setTextColor(Color.parseColor("#FFFFFF"))
                            }
                            .also {
                                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f)
                            }
                            .apply {
                                setLayoutParams(optionLayoutParams)
                            }

                        // A tap on subtitleText is handled by DialogClickListener with the dialog
                        // and the code 2.
                        dialog1Binding.subtitleText
                            .setOnClickListener(DialogClickListener(dialog, 2))

                        option.setOnClickListener(
                            AvatarClickListener(
                                app,
                                dialog, appResources, extractedRoomId, extractedSubtitle, extractedAvatarUrl, fragment
                            )
                        )

                        val cancelTextView = TextView(app)
                        var cancelLayoutParams: RelativeLayout.LayoutParams
                        cancelTextView
                            .also {
                                // -1 makes the cancel row full width. Its 50dp height is 100 px at
                                // density 2.0, and it is placed below list1.
                                cancelLayoutParams = RelativeLayout.LayoutParams(
                                    -1,
                                    TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        50.0f,
                                        appResources.displayMetrics
                                    ).toInt()
                                )
                            }
                            .also {
                                it.id = (R.id.tv1)
                            }
                            .also {
                                cancelLayoutParams.addRule(RelativeLayout.BELOW, R.id.list1)
                            }
                            .also {
                                it.setBackgroundResource(R.drawable.bg_20)
                            }
                            .also {
                                it.gravity = Gravity.CENTER
                            }
                            .also {
                                it.setText(R.string.string24)
                            }
                            .also {
                                it.setTextColor(Color.parseColor("#FFFFFF"))
                            }
                            .apply {
                                setLayoutParams(cancelLayoutParams)
                            }

                        // Both click listeners are attached before show(), so the dialog's views
                        // already have their handlers when it appears.
                        dialog.show()

                        val confidenceCheckbox = CheckBox(appContext)
                        var checkboxLayoutParams: RelativeLayout.LayoutParams
                        confidenceCheckbox
                            .also {
                                checkboxLayoutParams = RelativeLayout.LayoutParams(
                                    -2,
                                    -2
                                )
                            }
                            .also { it.id = R.id.cb1 }
                            .also { checkboxLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE) }
                            .also { checkboxLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE) }
                            .also {
                                // The checkbox is pinned to the parent's end and centred
                                // vertically. Its 8dp right margin uses the listener's own
                                // resources, not the CustomApp resources used above.
                                checkboxLayoutParams.rightMargin = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 8.0f, resources.displayMetrics
                                ).toInt()
                            }
                            .apply { setLayoutParams(checkboxLayoutParams) }
                    }
                }

            }

        }
    }
}
