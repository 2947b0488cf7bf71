package app.listener

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import com.live.chat.fragment.FirstFragment
import com.live.chat.fragment.UserInfoFragment
import com.live.chat.base.FgActivity
import com.live.chat.base.CallOverlayManager
import com.live.chat.fragment.ChatFragment

/**
 * One click listener for several screens; `kind` picks the branch and the type `target` is cast
 * to.
 */
class PositionClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                // The home tab's page 1 label (tv1): 22sp bold white, the other two back to 18sp
                // normal at half opacity, then the pager goes to page 1 without animation.
                val binding = (target as FirstFragment).binding!!
                binding.tv1.textSize = 22.0f
                binding.tv1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding.tv1.setTextColor(Color.WHITE)
                binding.tv2.textSize = 18.0f
                binding.tv2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.tv2.setTextColor(Color.parseColor("#80FFFFFF"))
                binding.tv3.textSize = 18.0f
                binding.tv3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding.tv3.setTextColor(Color.parseColor("#80FFFFFF"))
                binding.vp1.setCurrentItem(1, false)
            }
            3 -> {
                // The host page's large picture (iv1): the photo pager (115) shows the picture
                // strip, opened on the selected picture.
                val fragment = target as ChatFragment
                CallOverlayManager.callHistory.clear()
                CallOverlayManager.callHistory.addAll(fragment.avatarList)
                FgActivity.start(fragment.requireContext(), 115, null)
            }
            4 -> {
                // The Me tab's wallet entry (ll2): opens the coin wallet (103).
                val fragment = target as UserInfoFragment
                FgActivity.start(fragment.requireContext(), 103, null)
            }
        }
    }
}
