/*
 * Toggles a chat fragment's isMuted state from a dialog button and tells the server. When the
 * fragment is muted, it sends fetchPallid with 0 and relabels the holder's second view, leaving
 * the sheet open. Otherwise it sends 1 and dismisses the sheet. In both cases the call is kept in
 * sendCall, and isMuted flips only after enqueueing, so ApiResponseCallback receives the mode that
 * was sent rather than the new state.
 */
package app.listener

import android.view.View
import android.widget.TextView
import app.bindings.VariantBinding
import com.live.chat.R
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.live.chat.base.ApiClient
import com.live.chat.fragment.ApiResponseCallback
import com.live.chat.fragment.ChatFragment
import java.util.ArrayList
import java.util.Arrays

/**
 * The four Any arguments are cast per kind: ChatFragment, the target user id String, VariantBinding
 * and the sheet.
 */
class DialogClickListener(@JvmField val owner: Any, @JvmField val context: Any, @JvmField val binding: Any, @JvmField val payload: Any, @JvmField val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The when has only an else branch, so kind is ignored and every click takes this path.
        when (kind) {
            else -> {

                val chatFragment = owner as ChatFragment
                val toUserId = context as String
                val holder = binding as VariantBinding
                val muteSheet = payload as androidx.appcompat.app.AlertDialog
                val initialState = ChatFragment.INITIAL_STATE

                if (chatFragment.isMuted) {
                    val call = ApiClient.service.fetchPallid(toUserId, 0)
                    chatFragment.sendCall = call
                    if (call != null) {
                        call.enqueue(ApiResponseCallback(0, chatFragment, toUserId))
                    }
                    try {
                        val numArr = IntArray(0)
                        val arListAA = ArrayList<ArrayList<Int>?>()
                        Arrays.sort(numArr)
                        val arListA2 = ArrayList<Int>()
                        arListAA.add(arListA2)


                    } catch (e: Exception) {

                    }
                    val textView = holder.secondView as TextView
                    textView.setText(chatFragment.getString(R.string.string28))
                } else {
                    val call = ApiClient.service.fetchPallid(toUserId, 1)
                    chatFragment.sendCall = call
                    if (call != null) {
                        call.enqueue(ApiResponseCallback(1, chatFragment, toUserId))
                    }
                    muteSheet.dismiss()
                }
                // Flipping after both branches means a second click sends the opposite value: 0,
                // then 1, then 0.
                chatFragment.isMuted = !chatFragment.isMuted

            }


        }
    }
}
