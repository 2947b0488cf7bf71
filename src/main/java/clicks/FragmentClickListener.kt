package clicks

import android.view.View
import com.live.chat.base.FgActivity
import com.live.chat.fragment.ChatMessageFragment

/**
 * The chat's VIP bar (fl2, kind 10), shown to non-members once their free messages are used up:
 * opens the VIP page (113).
 */
class FragmentClickListener(
    private val fragment: ChatMessageFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        FgActivity.IntentLauncher.start(fragment.requireContext(), 113, null)
    }
}
