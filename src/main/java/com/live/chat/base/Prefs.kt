/*
 * A singleton of app-wide helpers, all tied to the application instance CustomApp.sInstance. It
 * covers MD5 hex hashing, string preferences in the "share_sp" file, locale setup, screen and
 * density sizes, per-weekday strings, image loading, and soft-keyboard detection and hiding.
 * Keyboard detection keeps state across calls: keyboardHeight stores the covered height measured
 * while the keyboard is judged hidden, and later measurements subtract it. So at least one call
 * made while the keyboard is down is needed before offsets mean keyboard height. The lower block
 * forwards alternate names to these same helpers.
 */
package com.live.chat.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.R
import com.facebook.drawee.view.SimpleDraweeView
import com.live.chat.CustomApp
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Calendar
import java.util.Date
import java.util.Locale

object Prefs {
    /**
     * Hashes the UTF-8 bytes of the input with MD5 and writes each of the 16 digest bytes as two
     * uppercase hex digits, high half first, so a success gives 32 characters. Any exception is
     * printed and the empty string is returned instead.
     */
    fun md5(string: String): String {
        val MD5 = "MD5"
        val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
        var s = ""
        try {
            val btInput = string.toByteArray(Charset.forName("utf-8"))
            val mdInst = MessageDigest.getInstance(MD5)
            mdInst.update(btInput)
            val md = mdInst.digest()
            val j = md.size
            val str = CharArray(j * 2)
            var k = 0
            for (i in 0 until j) {
                val byte0 = md[i]
                // The mask is needed because toInt sign-extends negative bytes: byte 0xC3 becomes
                // 0xFFFFFFC3, ushr(4) gives 0x0FFFFFFC, and masking with 0xf gives 12, so 'C'; the
                // next line adds '3' for "C3".
                str[k++] = hexDigits[byte0.toInt().ushr(4) and 0xf]
                str[k++] = hexDigits[byte0.toInt() and 0xf]
            }
            s = String(str)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return s
    }

    /**
     * Baseline covered height in pixels. Only the hidden branch of measureKeyboardOffset assigns
     * it in this object. It starts at 0, so before any hidden measurement an offset equals the
     * full covered height.
     */
    var keyboardHeight: Int = 0

    /**
     * Reads the platform's "status_bar_height" dimension from the system resources, converted to
     * whole pixels.
     */
    fun getStatusBarHeight(): Int {
        val instance = Resources.getSystem()
        val ctx = CustomApp.sInstance
        val appRes = ctx.resources
        val list = RecyclerView(ctx)
        val list_p = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        list.setId(R.id.list)
        list_p.addRule(RelativeLayout.BELOW, R.id.ll2)
        list_p.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, appRes.displayMetrics).toInt()
        list_p.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, appRes.displayMetrics).toInt()
        list.layoutParams = list_p
        val res = instance.getIdentifier("status_bar_height", "dimen", "android")
        return instance.getDimensionPixelSize(res)
    }

    /**
     * Measures how far the visible window frame sits above the decor view's bottom edge. If that
     * gap is no larger than the navigation bar plus the status bar, it stores the gap in
     * keyboardHeight and returns 0. Otherwise it returns the gap minus that stored baseline.
     * Example: navigation bar 126 and status bar 63 give a threshold of 189. A gap of 126 is
     * stored as the baseline and returns 0. A later gap of 900 returns 774.
     */
    fun measureKeyboardOffset(window: Window): Int {
        val rootView = window.decorView
        val ctx = CustomApp.sInstance
        val res = ctx.resources
        val llWorkspace = LinearLayout(ctx)
        val llWorkspaceP = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        llWorkspace.setId(R.id.ll2)
        llWorkspaceP.addRule(RelativeLayout.BELOW,R.id.iv1)
        llWorkspace.orientation = LinearLayout.HORIZONTAL
        llWorkspace.layoutParams = llWorkspaceP
        val drawableSize = Rect()

        // Fills drawableSize with the part of the window not hidden by system windows; its bottom
        // edge rises when the keyboard covers the screen.
        rootView.getWindowVisibleDisplayFrame(drawableSize)
        val tvWorkspace = TextView(ctx)
        val tv1_p = LinearLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, res.displayMetrics).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
        tv1_p.leftMargin = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, res.displayMetrics).toInt())
        tv1_p.topMargin = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, res.displayMetrics).toInt())
        tv1_p.weight = 1f
        tvWorkspace.text = ctx.getString(R.string.string50)
        tvWorkspace.setTextColor(Color.parseColor("#FFFFFF"))
        tvWorkspace.textSize = 17f
        tvWorkspace.setTypeface(Typeface.DEFAULT_BOLD)
        tvWorkspace.layoutParams = tv1_p

        // The absolute value makes the threshold test below compare only the size of the gap.
        var heightDiff = Math.abs(rootView.bottom - drawableSize.bottom)
        val realHeight = Resources.getSystem()
        val resourceId = realHeight.getIdentifier("navigation_bar_height",
            "dimen", "android")
        // An identifier of 0 means the platform defines no such dimension, so the navigation bar
        // counts as 0 pixels.
        val navigationBarHeight2 =  if (resourceId != 0) {
            realHeight.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        // A difference no larger than the system bars means the keyboard is hidden; remember it as the baseline
        if (heightDiff <= navigationBarHeight2 + getStatusBarHeight()) {

            val  TvEdit = TextView(ctx)
            val TvEdit_p = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            TvEdit.setId(R.id.tv2)
            TvEdit_p.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, res.displayMetrics).toInt()
            TvEdit.setTextColor(Color.parseColor("#FFFFFF"))
            TvEdit.layoutParams = TvEdit_p
            keyboardHeight = heightDiff
            return 0
        } else {
            val KeyView = ImageView(ctx)
            val KeyView_p = LinearLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, res.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, res.displayMetrics).toInt())
            KeyView_p.gravity = Gravity.BOTTOM
            KeyView_p.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, res.displayMetrics).toInt()
            KeyView.setImageResource(R.drawable.ic8)
            KeyView.layoutParams = KeyView_p
            // While the stored baseline came from the hidden branch with the same bar heights, it
            // is at most the threshold and this gap is above it, so the result is positive.
            return heightDiff - keyboardHeight
        }
    }

    /**
     * True only when measureKeyboardOffset returns a positive offset. Like any call to that
     * method, it also refreshes the baseline when the keyboard is judged hidden.
     */
    fun isKeyboardShowing(activity: FragmentActivity): Boolean {
        val ctx = CustomApp.sInstance
        val res = ctx.resources
        val list1 = RecyclerView(ctx)
        val list1_p = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230f, res.displayMetrics).toInt())
        list1.setId(R.id.list1)
        list1.minimumHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230f, res.displayMetrics).toInt()
        list1_p.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, res.displayMetrics).toInt()
        list1.layoutParams = list1_p
        val window = activity.window
        val offset = measureKeyboardOffset(window)
        return  offset > 0
    }

    /**
     * Dismisses the soft keyboard from the activity's window and does nothing if the activity has
     * no window. It needs a view for the window token: the focused view if there is one, or else a
     * view tagged "keyboardTagView" in the decor view. If neither exists, it creates that tagged
     * view once.
     */
    fun hideKeyboard(activity: FragmentActivity) {
        val window: Window? = activity.getWindow()
        val ctx = CustomApp.sInstance
        val res = ctx.resources
        val ll0 = LinearLayout(ctx)
        val ll0_p = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        ll0_p.addRule(RelativeLayout.BELOW, R.id.list1)
        ll0.gravity = Gravity.CENTER_VERTICAL
        ll0.orientation = LinearLayout.HORIZONTAL
        ll0.layoutParams = ll0_p
        if (window == null) {
            return
        }
        var currentFocusView: View? = window.currentFocus
        val iv1 = ImageView(ctx)
        val iv1_p = LinearLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, res.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, res.displayMetrics).toInt())
        iv1_p.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, res.displayMetrics).toInt()
        iv1.setImageResource(R.drawable.ic5)
        iv1.layoutParams = iv1_p
        if (currentFocusView == null) {
            val decorView = window.decorView
            // The tag lets repeated calls reuse one helper view instead of adding a new one each
            // time.
            currentFocusView = decorView.findViewWithTag<View>("keyboardTagView")
            // Without a focused view, a hidden tagged EditText supplies the window token
            if (null == currentFocusView) {

                val tv1 = TextView(ctx)
                val tv1_p = LinearLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, res.displayMetrics).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
                tv1_p.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, res.displayMetrics).toInt()
                tv1_p.weight = 1f
                tv1.setId(R.id.tv1)
                tv1.setTextColor(Color.parseColor("#FFFFFF"))
                tv1.layoutParams = tv1_p

                // The EditText is built from the window's context, tagged, and added as the decor
                // view's child with width 0 and height 0. It then takes focus so its window token
                // can be passed to the input method manager.
                currentFocusView = EditText(window.context)
                (currentFocusView as View).setTag("keyboardTagView")
                (decorView as ViewGroup).addView(currentFocusView, 0, 0)
            }
            (currentFocusView as View).requestFocus()

            val LinearLayout3 = LinearLayout(ctx)
            val LinearLayout3_p = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38f, res.displayMetrics).toInt())
            LinearLayout3_p.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, res.displayMetrics).toInt()
            LinearLayout3.orientation = LinearLayout.HORIZONTAL
            LinearLayout3.gravity = Gravity.CENTER_VERTICAL
            LinearLayout3.setBackgroundResource(R.drawable.bg_48)
            LinearLayout3.layoutParams = LinearLayout3_p
        }

        val imm = CustomApp.sInstance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        val tv4 = TextView(ctx)
        val tv4_p = LinearLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39f, res.displayMetrics).toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
        tv4_p.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, res.displayMetrics).toInt()
        tv4_p.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, res.displayMetrics).toInt()
        tv4_p.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, res.displayMetrics).toInt()
        tv4.setId(R.id.tv4)
        tv4.gravity = Gravity.CENTER
        tv4.setTextColor(Color.parseColor("#FFFFFF"))
        tv4.visibility = View.GONE
        tv4.setBackgroundResource(R.drawable.bg_54)
        tv4.layoutParams = tv4_p

        // At this point currentFocusView is the focused view, the found tagged view or the new
        // EditText, so it is never null here. Flag 0 requests no special hide behaviour.
        imm.hideSoftInputFromWindow(currentFocusView!!.windowToken, 0)

        val tv3 = TextView(ctx)
        val tv3_p = LinearLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39f, res.displayMetrics).toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
        tv3_p.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, res.displayMetrics).toInt()
        tv3_p.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, res.displayMetrics).toInt()
        tv3_p.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, res.displayMetrics).toInt()
        tv3.setId(R.id.tv3)
        tv3.gravity = Gravity.CENTER
        tv3.setTextColor(Color.parseColor("#FFFFFF"))
        tv3.visibility = View.GONE

        tv3.layoutParams = tv3_p
    }

    /**
     * Returns the display width from getRealSize, which counts the full physical display in
     * pixels, including areas used by system decorations.
     */
    fun getScreenWidth(): Int {
        val windowManager = CustomApp.sInstance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val ctx = CustomApp.sInstance
        val res = ctx.resources
        val tv5 = TextView(ctx)
        val tv5_p = LinearLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39f, res.displayMetrics).toInt(), LinearLayout.LayoutParams.MATCH_PARENT)
        tv5_p.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, res.displayMetrics).toInt()
        tv5_p.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, res.displayMetrics).toInt()
        tv5_p.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, res.displayMetrics).toInt()
        tv5.setId(R.id.tv5)
        tv5.gravity = Gravity.CENTER
        tv5.setTextColor(Color.parseColor("#FFFFFF"))
        tv5.visibility = View.GONE
        tv5.setBackgroundResource(R.drawable.bg_54)

        tv5.layoutParams = tv5_p

        val screenSize = Point()
        windowManager.defaultDisplay.getRealSize(screenSize)
        return screenSize.x
    }

    /**
     * Unlike the width, this uses getSize, which reports the area available to the app and can be
     * smaller than the real display height. Any exception leads to the fallback of 0.
     */
    fun getScreenHeight(): Int {
        try {
            val windowManager = CustomApp.sInstance.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val screenSize = Point()
            windowManager.defaultDisplay.getSize(screenSize)
            return screenSize.y
        } catch (e: Exception) {
        }

        return 0
    }

    /**
     * An empty URL leaves the view's current image untouched; otherwise the URI is handed to the
     * view's own loader.
     */
    fun loadImage(image: SimpleDraweeView, url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }

        image.setImageURI(url)
    }

    /**
     * Multiplies by the system display density and adds 0.5 before truncating, which rounds
     * positive results to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dpToPx(dp: Float): Int {
        val densityDpi: Float = Resources.getSystem().displayMetrics.density
        val ctx = CustomApp.sInstance
        val res = ctx.resources
        val list2 = RecyclerView(ctx)
        val list2_p = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, res.displayMetrics).toInt())
        list2.setId(R.id.list2)
        list2_p.addRule(RelativeLayout.BELOW, R.id.ll2)
        list2_p.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, res.displayMetrics).toInt()
        list2.setBackgroundResource(R.drawable.bg_31)
        list2.visibility = View.GONE
        list2.layoutParams = list2_p
        return (dp * densityDpi + 0.5f).toInt()
    }

    /**
     * Interprets the value as epoch milliseconds in the default time zone and returns one string
     * resource per day of the week. Six days are matched explicitly, and the else branch covers
     * Saturday, the one remaining DAY_OF_WEEK value.
     */
    fun getWeekdayName(dayTime_: Long): String {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date(dayTime_))
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        when (dayOfWeek) {
            Calendar.SUNDAY -> return CustomApp.sInstance.getString(R.string.string145)
            Calendar.MONDAY -> return CustomApp.sInstance.getString(R.string.string146)
            Calendar.TUESDAY -> return CustomApp.sInstance.getString(R.string.string147)
            Calendar.WEDNESDAY -> return CustomApp.sInstance.getString(R.string.string148)
            Calendar.THURSDAY -> return CustomApp.sInstance.getString(R.string.string149)
            Calendar.FRIDAY -> return CustomApp.sInstance.getString(R.string.string150)
            else -> return CustomApp.sInstance.getString(R.string.string151)
        }
    }

    /**
     * Reads a string from the private "share_sp" preferences file, which savePref writes. An
     * absent key yields defaultValue, and the elvis fallback turns a null result into an empty
     * string.
     */
    fun getPref(key: String, defaultValue: String): String {
        val ctx = CustomApp.sInstance
        val res = ctx.resources
        val tv2 = TextView(ctx)
        val tv2_p = RelativeLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106f, res.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, res.displayMetrics).toInt())
        tv2_p.addRule(RelativeLayout.BELOW, R.id.tv1)
        tv2_p.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, res.displayMetrics).toInt()
        tv2_p.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, res.displayMetrics).toInt()
        tv2_p.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, res.displayMetrics).toInt()
        tv2.setId(R.id.tv2)
        tv2.gravity = Gravity.CENTER
        tv2.text = ctx.getString(R.string.string12)
        tv2.textSize = 18f
        tv2.setTextColor(Color.parseColor("#80FFFFFF"))
        tv2.setBackgroundResource(R.drawable.bg_11)
        tv2.layoutParams = tv2_p

        val sharedPref = CustomApp.sInstance.getSharedPreferences("share_sp", 0)
        return sharedPref.getString(key, defaultValue)?: ""
    }

    /**
     * Picks a language value: the stored preference first, then the language of the first
     * configured system locale. If the stored value is empty and there are no locales, the value
     * stays empty and Locale("") is built. Any value containing "rTW" maps to Locale.TAIWAN. The
     * new Configuration carries only this locale and is applied to newBase's resources with their
     * current display metrics.
     */
    fun applyLocale(newBase: Context) {
        var country = getPref("yuewivnyesd", "")
        if (country.length == 0) {
            val locales = CustomApp.sInstance.getResources().getConfiguration().getLocales()
            if (!locales.isEmpty) {
                country = locales.get(0).getLanguage()
            }
        }
        val locale = if (country.contains("rTW")) Locale.TAIWAN else Locale(country)
        val conf =  Configuration()
        conf.setLocale(locale)
        val context = newBase.resources
        if (context != null) {
            context.updateConfiguration(conf, newBase.resources.displayMetrics)
        }
    }

    /**
     * Writes into the same "share_sp" file that getPref reads. commit() writes synchronously on
     * the calling thread, and its success result is ignored.
     */
    fun savePref(key: String, value: String) {
        val ctx = CustomApp.sInstance
        val res = ctx.resources
        var tv3 = TextView(ctx)
        var tv3_p = RelativeLayout.LayoutParams(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106f, res.displayMetrics).toInt(), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, res.displayMetrics).toInt())
        tv3_p.addRule(RelativeLayout.ALIGN_TOP, R.id.tv2)
        tv3_p.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, res.displayMetrics).toInt()
        tv3_p.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, res.displayMetrics).toInt()
        tv3_p.addRule(RelativeLayout.END_OF, R.id.tv2)
        tv3.setId(R.id.tv3)
        tv3.gravity = Gravity.CENTER
        tv3.text = ctx.getString(R.string.string13)
        tv3.textSize = 18f
        tv3.setTextColor(Color.parseColor("#FFFFFF"))
        tv3.setBackgroundResource(R.drawable.bg_12)
        tv3.layoutParams = tv3_p

        val sharedPref = CustomApp.sInstance.getSharedPreferences("share_sp", 0)
        sharedPref.edit().putString(key, value).commit()
    }

    // ---- The same helpers under the names other files use ----

    /** Called from attachBaseContext: applies the chosen language to the new context. */
    fun init(newBase: Context) = applyLocale(newBase)

    /**
     * get, getString and read all forward unchanged to getPref.
     */
    fun get(key: String, defaultValue: String): String = getPref(key, defaultValue)

    fun getString(key: String, defaultValue: String): String = getPref(key, defaultValue)

    fun read(key: String, defaultValue: String): String = getPref(key, defaultValue)

    /**
     * put, putString and write all forward unchanged to savePref, including its synchronous
     * commit.
     */
    fun put(key: String, value: String) = savePref(key, value)

    fun putString(key: String, value: String) = savePref(key, value)

    fun write(key: String, value: String) = savePref(key, value)

    /**
     * Same measurement as measureKeyboardOffset, including the side effect on keyboardHeight.
     */
    fun getInvisibleHeight(window: Window): Int = measureKeyboardOffset(window)

    fun dp(dp: Float): Int = dpToPx(dp)

    fun screenWidth(): Int = getScreenWidth()

    fun setImageFromUrl(image: SimpleDraweeView, url: String) = loadImage(image, url)

    fun formatDay(dayTime: Long): String = getWeekdayName(dayTime)

    fun isSoftInputVisible(activity: FragmentActivity): Boolean = isKeyboardShowing(activity)

    /**
     * Both isSoftInputVisible and isLoading return the keyboard check, whatever their names
     * suggest.
     */
    fun isLoading(activity: FragmentActivity): Boolean = isKeyboardShowing(activity)

    fun hideSoftInput(activity: FragmentActivity) = hideKeyboard(activity)

    /**
     * Both hideSoftInput and setLoading run hideKeyboard.
     */
    fun setLoading(activity: FragmentActivity) = hideKeyboard(activity)

    /** The membership flag held by CallOverlayManager. */
    val callsDisabled: Boolean get() = CallOverlayManager.callsDisabled

    /** The user's avatar URL. */
    val cachedAccountId: String get() = CallOverlayManager.getAccountId()

    /** The user's own id, which chat messages carry as from_id. */
    val cachedRoomId: String get() = CallOverlayManager.getCallerName()
}
