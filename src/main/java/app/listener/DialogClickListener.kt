package app.listener

import android.view.View
import android.widget.TextView
import app.bindings.VariantBinding
import com.live.chat.R
import com.google.android.exoplayer2.h1_2
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.common.collect.z_2
import com.live.chat.base.ApiClient
import com.live.chat.fragment.ApiResponseCallback
import com.live.chat.fragment.ChatFragment
import java.util.ArrayList
import java.util.Arrays
import v7.k_2

/**
 * The four Any arguments are cast per kind. Kind 0 expects track adapter, player, track group and
 * track info. Every other kind expects ChatFragment, the target user id String, VariantBinding and
 * the sheet.
 */
class DialogClickListener(@JvmField val owner: Any, @JvmField val context: Any, @JvmField val binding: Any, @JvmField val payload: Any, @JvmField val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val trackAdapter = owner as StyledPlayerControlView.k_2
                val sel = context as h1_2;
                val trackGroup = binding as c7.n0_2
                val trackInfo = payload as StyledPlayerControlView.j_2;

                // The override is applied only when O(29) returns true. Otherwise the selection
                // and the popup are left as they are.
                if (sel.O(29))
                {
                    val override2 = k_2(
                        trackGroup,
                        z_2.of(trackInfo.b)
                    );

                    sel.G(sel.X().a().f(override2).g(trackInfo.a.b.c).a());
                    trackAdapter.q(trackInfo.c);
                    trackAdapter.`this$0`.k.dismiss();
                }
            }

            else -> {

                val chatFragment = owner as ChatFragment
                val toUserId = context as String
                val holder = binding as VariantBinding
                val muteSheet = payload as androidx.appcompat.app.c_2
                val initialState = ChatFragment.INITIAL_STATE

                // When muted, the request sends 0 and the label is reset, and the sheet stays
                // open. When unmuted, it sends 1 and the sheet is dismissed.
                if (chatFragment.isMuted) {
                    val call = ApiClient.service.updateMute(toUserId, 0)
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
                    textView.setText(chatFragment.r(R.string.string28))
                } else {
                    val call = ApiClient.service.updateMute(toUserId, 1)
                    chatFragment.sendCall = call
                    if (call != null) {
                        call.enqueue(ApiResponseCallback(1, chatFragment, toUserId))
                    }
                    muteSheet.dismiss()
                }
                // The flag flips at once, before any reply arrives, and also when the call is
                // null.
                chatFragment.isMuted = !chatFragment.isMuted

            }


        }
    }
}
