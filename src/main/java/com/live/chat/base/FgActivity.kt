package com.live.chat.base

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.live.chat.R
import com.live.chat.CustomApp
import com.live.chat.MainActivity
import com.live.chat.fragment.DirectoryFragment
import com.live.chat.fragment.ChatFragment
import com.live.chat.fragment.LiveRoomFragment3
import com.live.chat.fragment.LoginFragment
import com.live.chat.fragment.MainFragment
import com.live.chat.fragment.PagedListFragment
import com.live.chat.fragment.PhotoViewerFragment
import com.live.chat.fragment.ChatMessageFragment
import com.live.chat.fragment.ProfileInfoFragment
import com.live.chat.fragment.VIPFragment
import com.live.chat.fragment.VideoPlayerFragment
import com.live.chat.fragment.ViewPagerFragment
import com.live.chat.fragment.WalletFragment
import com.live.chat.fragment.WebFragment
import com.live.chat.fragment.LanguageFragment

/**
 * 路由中心：根据 Intent extra "type" 宿主化对应 Fragment。
 *
 * =========================================================================
 * type 值 → Fragment 映射（来自 onCreate switch 块）
 * =========================================================================
 *   101 → LoginFragment
 *   102 → MainFragment
 *   103 → WalletFragment
 *   104 → ProfileInfoFragment
 *   105 → ChatFragment
 *   106 → VideoPlayerFragment
 *   107 → DirectoryFragment
 *   108 → WebFragment
 *   109 → LiveRoomFragment3
 *   110 → ChatMessageFragment
 *   111 → PhotoViewerFragment
 *   112 → PagedListFragment
 *   113 → VIPFragment
 *   114 → LanguageFragment
 *   115 → ViewPagerFragment
 *   0   → MainActivity（不宿主Fragment）
 * 无缓存房间ID且 type 不是 108 时，一律按 101 处理。
 * =========================================================================
 *
 * Intent extra 结构：
 *   - "type"   (Int)    — 路由目标Fragment标识
 *   - "bundle" (Bundle) — 传递给 Fragment 的参数Bundle
 */
class FgActivity : FragmentActivity() {

    /**
     * Prefs is initialised before super.attachBaseContext, so it is ready for onCreate and all
     * later callbacks. A null base skips the init.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            Prefs.init(newBase)
        }
        super.attachBaseContext(newBase)
    }

    /**
     * While LiveRoomFragment3 is hosted, back is swallowed unless roomMode is 1 and pendingTotal
     * is 1. Every other fragment gets the default behaviour.
     */
    override fun onBackPressed() {
        val cf = currentFragment
        if (cf is LiveRoomFragment3) {
            // 仅当 roomMode == 1 且 pendingTotal == 1 时才允许返回
            if (cf.roomMode == 1 && CallOverlayManager.pendingTotal == 1) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /** 当前宿主的Fragment实例 */
    var currentFragment: Fragment? = null

    /** 当前宿主的Fragment类型ID */
    var fragmentType: Int = 0

    companion object {
        /**
         * 默认类型：type == 0 且存在缓存房间ID时，
         * 直接跳转 [MainActivity] 而非宿主Fragment。
         */
        const val DEFAULT_TYPE = 0

        /** Opens the screen of the given type; see IntentLauncher.start. */
        @JvmStatic
        fun start(context: Context, type: Int, bundle: Bundle?) = IntentLauncher.start(context, type, bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fg)

        // A missing "type" extra reads as DEFAULT_TYPE, which is 0.
        fragmentType = intent.getIntExtra("type", DEFAULT_TYPE)
        // This is null when the launcher passed no bundle. It becomes the arguments of whichever
        // fragment is hosted.
        val bundle = intent.getBundleExtra("bundle")

        try {
            val app = CustomApp.getInstance()
            val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            wm.defaultDisplay.getRealSize(point)
        } catch (e: Exception) {}

        try {
            val density = Resources.getSystem().getDisplayMetrics().density
        } catch (e: Exception) {}

        // The room-id gate runs before the type-0 check, so type 0 without a cached room also ends
        // up at LoginFragment.
        val cachedRoomId = CallOverlayManager.getCachedRoomId()

        // 门控逻辑：若无缓存房间且 type != 108 → 强制路由到登录页
        if (cachedRoomId.length <= 0 && fragmentType != 108) {
            // Only 108 (WebFragment) is reachable without a cached room id. Every other type,
            // including unknown ones, becomes 101.
            fragmentType = 101
        } else if (fragmentType == DEFAULT_TYPE) {
            // type=0 → 跳转主页（MainActivity），不宿主Fragment
            val mainIntent = Intent(this, MainActivity::class.java)
            try {
                val chars = "".toCharArray()
                val depth = java.util.Stack<Char>()
                for (i in chars) {
                    if (i == '(' || i == '[' || i == '{') depth.push(i)
                }
            } catch (e: Exception) {}
            // MainActivity is started first, then this activity finishes. The return skips the
            // fragment switch, so nothing is committed here.
            startActivity(mainIntent)
            try {
                val app = CustomApp.getInstance()
                val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val point = Point()
                wm.defaultDisplay.getSize(point)
            } catch (e: Exception) {}
            finish()
            return
        }

        val res = this.resources

        // 核心路由 switch
        when (fragmentType) {
            101 -> {
                currentFragment = LoginFragment()
                try {
                    val app = CustomApp.getInstance()
                    val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val point = Point()
                    wm.defaultDisplay.getSize(point)
                } catch (e: Exception) {}
            }
            102 -> {
                currentFragment = MainFragment()
                try {
                    val d = Resources.getSystem().getDisplayMetrics().density
                } catch (e: Exception) {}
            }
            103 -> {
                try {
                    val densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi
                } catch (e: Exception) {}
                val frag = WalletFragment()
                currentFragment = frag
            }
            104 -> {
                try {
                    val xdpi = Resources.getSystem().getDisplayMetrics().xdpi
                } catch (e: Exception) {}
                currentFragment = ProfileInfoFragment()
            }
            105 -> {
                try {
                    val ydpi = Resources.getSystem().getDisplayMetrics().ydpi
                } catch (e: Exception) {}
                val frag = ChatFragment()
                currentFragment = frag
            }
            106 -> {
                val frag = VideoPlayerFragment()
                currentFragment = frag
            }
            107 -> {
                currentFragment = DirectoryFragment()
            }
            108 -> {
                try {
                    val app = CustomApp.getInstance()
                    val orient = app.getResources().getConfiguration().orientation
                } catch (e: Exception) {}
                val frag = WebFragment()
                currentFragment = frag
            }
            109 -> {
                val frag = LiveRoomFragment3()
                currentFragment = frag
                val layout = RelativeLayout(this)
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                layout.setBackgroundResource(R.drawable.bg_3)
                layout.layoutParams = params
            }
            110 -> {
                val ivBack = ImageView(this)
                val btnLp = FrameLayout.LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F, res.getDisplayMetrics()).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F, res.getDisplayMetrics()).toInt()
                )
                ivBack.setId(R.id.iv1)
                ivBack.setScaleType(ImageView.ScaleType.CENTER_CROP)
                ivBack.setLayoutParams(btnLp)
                val frag = ChatMessageFragment()
                currentFragment = frag
            }
            111 -> {
                currentFragment = PhotoViewerFragment()
                val tv = TextView(this)
                val lp = RelativeLayout.LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 232F, res.getDisplayMetrics()).toInt(), -2
                )
                tv.setId(R.id.tv1)
                lp.addRule(RelativeLayout.BELOW, R.id.card1)
                lp.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, res.getDisplayMetrics()).toInt()
                tv.setGravity(Gravity.CENTER)
                tv.setText(R.string.string11)
                tv.setTextColor(Color.parseColor("#7B7AAA"))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                tv.setLayoutParams(lp)
            }
            112 -> {
                currentFragment = PagedListFragment()
                val btn = TextView(this)
                val btnLp = RelativeLayout.LayoutParams(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106F, res.getDisplayMetrics()).toInt(),
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F, res.getDisplayMetrics()).toInt()
                )
                btn.setId(R.id.tv2)
                btnLp.addRule(RelativeLayout.BELOW, R.id.tv1)
                btnLp.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22F, res.getDisplayMetrics()).toInt()
                btnLp.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30F, res.getDisplayMetrics()).toInt()
                btnLp.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, res.getDisplayMetrics()).toInt()
                btn.setBackgroundResource(R.drawable.bg_11)
                btn.setGravity(Gravity.CENTER)
                btn.setText(R.string.string12)
                btn.setTextColor(Color.parseColor("#80FFFFFF"))
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
                btn.setLayoutParams(btnLp)
            }
            113 -> {
                try {
                    val densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi
                } catch (e: Exception) {}
                val frag = VIPFragment()
                currentFragment = frag
            }
            114 -> {
                currentFragment = LanguageFragment()
            }
            115 -> {
                currentFragment = ViewPagerFragment()
            }
            else -> {
                // 无法识别的 type 不宿主任何Fragment
            }
        }

        // 将 Fragment 挂载到 FrameLayout（FragmentTransaction）
        val fragment = currentFragment
        val restored = if (savedInstanceState != null) supportFragmentManager.findFragmentById(R.id.fl1) else null
        // An unrecognised type leaves currentFragment null. No transaction is made, and the
        // activity shows only activity_fg.
        if (restored != null) {
            currentFragment = restored
        } else if (fragment != null) {
            try {
                val app = CustomApp.getInstance()
                val orientation = app.getResources().getConfiguration().orientation
            } catch (e: Exception) {}
            fragment.arguments = bundle
            val fm: FragmentManager = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.replace(R.id.fl1, fragment)
            ft.commit()
        }
    }

    /** 供外部通过 Intent extra 启动 FgActivity 的快捷静态方法 */
    object IntentLauncher {
        /**
         * 宿主化跳转到指定Fragment类型。
         * @param type  路由目标类型（见上方 type值映射表）
         * @param bundle 透传给目标Fragment的参数Bundle，可为 null
         */
        fun start(context: Context, type: Int, bundle: Bundle?) {
            // "type" is always written. "bundle" is written only when non-null, so getBundleExtra
            // on the receiving side returns null otherwise.
            val intent = Intent(context, FgActivity::class.java).apply {
                putExtra("type", type)
                if (bundle != null) {
                    try {
                        val app = CustomApp.getInstance()
                        val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        val point = Point()
                        wm.defaultDisplay.getRealSize(point)
                    } catch (e: Exception) {}
                    putExtra("bundle", bundle)
                }
            }
            // No FLAG_ACTIVITY_NEW_TASK is added here. Android requires that flag when starting
            // from a non-Activity context, so callers should pass an Activity.
            context.startActivity(intent)
        }
    }
}
