package com.live.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.chat.base.CallOverlayManager
import com.live.chat.base.FgActivity
import com.live.chat.base.Prefs
import com.live.chat.fragment.LoginFragment
import com.live.chat.fragment.ProfileInfoFragment
import com.live.chat.fragment.UserInfoFragment
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MeTest {
    /** Taps tab [i] of the main screen's strip and waits for its page. */
    private fun tab(main: MainActivity, i: Int) {
        val strip = main.binding.firstView as RecyclerView
        Harness.idleUntil(3_000) { strip.findViewHolderForAdapterPosition(i) != null }
        strip.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        Harness.idleUntil(3_000) { main.pagerAdapter?.fragments?.get(i)?.isResumed == true }
    }

    /** Opens the Me tab and returns its page. */
    private fun meTab(main: MainActivity): UserInfoFragment {
        tab(main, 3)
        return main.pagerAdapter!!.fragments[3] as UserInfoFragment
    }

    /** Taps [click] and shows the screen it opened from [from]. */
    private fun openFrom(from: Activity, click: View): FgActivity {
        click.performClick()
        return Robolectric.buildActivity(FgActivity::class.java, Harness.started(from)).setup().get()
    }

    /** Picks a picture of [color] from the edit screen's avatar and crops it square with uCrop, as a user does. */
    private fun cropAvatar(act: FgActivity, color: Int) {
        val pic = File(RuntimeEnvironment.getApplication().cacheDir, "pick.png")
        pic.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        (act.currentFragment as ProfileInfoFragment).binding!!.avatarImage.performClick()
        val pick = shadowOf(act).nextStartedActivityForResult
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pic)))
        val cropIntent = shadowOf(act).nextStartedActivityForResult.intent
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropIntent).setup().get()
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop)
        Harness.idleUntil { crop.isFinishing }
        shadowOf(act).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
    }

    /** The exit status [block] asked the process to exit with (the exit itself is refused), or null. */
    private fun exitStatus(block: () -> Unit): Int? {
        var status: Int? = null
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("exit $code")
            }
        })
        try {
            block()
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        return status
    }

    /** The colour (red, green or blue, whichever leads) [view] shows at its centre. */
    private fun shown(view: View): Int {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val px = bitmap.getPixel(view.width / 2, view.height / 2)
        val rgb = listOf(Color.red(px), Color.green(px), Color.blue(px))
        return listOf(Color.RED, Color.GREEN, Color.BLUE)[rgb.indexOf(rgb.max())]
    }

    /** Job 11: the Me tab shows the user from the server and opens edit profile, settings, VIP, wallet and the balance. */
    @Test
    fun meTabShowsHeaderAndOpensEntries() {
        val main = Harness.login()
        val b = meTab(main).binding!!
        val uid = Harness.server.appUser()
        // the name shows at once from the login's cache; the membership label comes with the user-info reply
        Harness.idleUntil { b.memberView.text.isNotEmpty() }
        assertEquals(Harness.server.name(uid), b.nameView.text.toString())
        assertEquals("Become a VIP", b.memberView.text.toString())
        val types = listOf(b.iv1, b.iv4, b.ll1, b.ll2).map { it.performClick(); Harness.started(main).getIntExtra("type", 0) }
        assertEquals(listOf(104, 102, 113, 103), types)
        b.iv5.performClick()
        val balance = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv2).text.toString()
        assertEquals(main.getString(R.string.string32, (Harness.server.coins(uid) * 1079).toString()), balance)
    }

    /** Job 12: name, age, country and a cropped avatar are saved and shown after reopening the Me tab. */
    @Test
    fun editsProfileAndSeesItOnTheMeTab() {
        val main = Harness.login()
        val uid = Harness.server.appUser()
        val me = meTab(main)
        val act = openFrom(main, me.requireView().findViewById(R.id.iv1))
        val b = (act.currentFragment as ProfileInfoFragment).binding!!
        b.nameField.text = "Nora"
        b.ageField.setText("31")
        // the country picker's dialog: search and tap Japan
        b.countryPicker.findViewById<View>(com.hbb20.R.id.rlClickConsumer).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(com.hbb20.R.id.editText_search).setText("Japan")
        val countries = dialog.findViewById<RecyclerView>(com.hbb20.R.id.recycler_countryDialog)
        Harness.idleUntil(3_000) { countries.findViewHolderForAdapterPosition(0) != null }
        countries.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("Japan", b.countryText.text.toString())
        cropAvatar(act, Color.RED)
        b.saveButton.performClick()
        val avatar = File(RuntimeEnvironment.getApplication().filesDir, "$uid.png")
        Harness.idleUntil { avatar.exists() }
        assertEquals("Nora", Harness.server.name(uid))
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(avatar.path, it) }
        assertEquals(size.outWidth, size.outHeight)
        act.finish()
        // reopen the Me tab
        tab(main, 0)
        tab(main, 3)
        Harness.idleUntil { me.binding!!.nameView.text.toString() == "Nora" }
        assertEquals("Nora", me.binding!!.nameView.text.toString())
        assertTrue(Harness.idleUntil { shown(me.binding!!.iv0) == Color.RED })
        val again = (openFrom(main, me.requireView().findViewById(R.id.iv1)).currentFragment as ProfileInfoFragment).binding!!
        assertEquals("Nora", again.nameField.text.toString())
        assertEquals("31", again.ageField.text.toString())
        assertEquals("Japan", again.countryText.text.toString())
    }

    /** Job 13: a language pick is stored, the main screen restarts and its start-up request sends it. */
    @Test
    fun changesTheLanguage() {
        val main = Harness.login()
        val uid = Harness.server.appUser()
        val settings = openFrom(main, meTab(main).requireView().findViewById(R.id.iv4))
        val langs = openFrom(settings, settings.findViewById(R.id.fl4))
        val list = langs.findViewById<RecyclerView>(R.id.list)
        Harness.idleUntil(3_000) { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val restart = Harness.started(langs)
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(langs.isFinishing)
        Robolectric.buildActivity(MainActivity::class.java, restart).setup()
        Harness.idleUntil { Harness.server.language(uid) == "es" }
        assertEquals("es", Harness.server.language(uid))
        // the list shows the stored pick checked
        val again = Harness.open(114).findViewById<RecyclerView>(R.id.list)
        Harness.idleUntil(3_000) { again.findViewHolderForAdapterPosition(2) != null }
        assertEquals(View.VISIBLE, again.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.iv1).visibility)
        assertEquals(View.GONE, again.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv1).visibility)
    }

    /** Job 13: log out ends the session and restarts the app (the process exit is caught here) at the login screen. */
    @Test
    fun logsOutToTheLoginScreen() {
        val main = Harness.login()
        val uid = Harness.server.appUser()
        val settings = openFrom(main, meTab(main).requireView().findViewById(R.id.iv4))
        settings.findViewById<View>(R.id.tv2).performClick()
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.pb).visibility)
        assertEquals(0, exitStatus { Harness.idleUntil { false } })
        assertEquals(false, Harness.server.hasSession(uid))
        val login = Robolectric.buildActivity(FgActivity::class.java, Harness.started(settings)).setup().get()
        assertTrue(login.currentFragment is LoginFragment)
    }

    /** Job 13: the settings rows open the user list, the two terms pages and the language list; back closes. */
    @Test
    fun settingsRowsOpenTheirPages() {
        val main = Harness.login()
        val settings = openFrom(main, meTab(main).requireView().findViewById(R.id.iv4))
        val opened = listOf(R.id.fl1, R.id.fl2, R.id.fl3, R.id.fl4).map { row ->
            settings.currentFragment!!.requireView().findViewById<View>(row).performClick()
            val next = Harness.started(settings)
            next.getIntExtra("type", 0) to next.getBundleExtra("bundle")?.getString("title")
        }
        assertEquals(listOf(107 to null, 108 to "Privacy Policy", 108 to "User Agreement", 114 to null), opened)
        settings.findViewById<View>(R.id.iv1).performClick()
        assertTrue(settings.isFinishing)
    }

    /** Job 13: delete asks first; cancel keeps the account, confirm deletes it and restarts at the login screen. */
    @Test
    fun deleteAccountAsksThenDeletes() {
        val main = Harness.login()
        val uid = Harness.server.appUser()
        val settings = openFrom(main, meTab(main).requireView().findViewById(R.id.iv4))
        settings.findViewById<View>(R.id.tv1).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals(settings.getString(R.string.string33), dialog.findViewById<TextView>(R.id.tv1).text.toString())
        dialog.findViewById<View>(R.id.tv2).performClick()
        assertTrue(!dialog.isShowing && Harness.server.hasSession(uid))
        settings.findViewById<View>(R.id.tv1).performClick()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv3).performClick()
        assertEquals(0, exitStatus { Harness.idleUntil { false } })
        assertTrue(runCatching { Harness.server.name(uid) }.isFailure)
        val login = Robolectric.buildActivity(FgActivity::class.java, Harness.started(settings)).setup().get()
        assertTrue(login.currentFragment is LoginFragment)
    }

    /** Me tab: a session the server ended (code 103) clears it and goes back to the login screen. */
    @Test
    fun meTabGoesToLoginWhenTheSessionEnded() {
        val main = Harness.login()
        Harness.server.forceLogout(Harness.server.appUser())
        meTab(main)
        val next = Harness.started(main)
        assertEquals("", CallOverlayManager.cachedRoomId)
        val login = Robolectric.buildActivity(FgActivity::class.java, next).setup().get()
        assertTrue(login.currentFragment is LoginFragment)
    }

    /** Job 12 rules: a new profile's defaults, the intro counter, save enabled by an edit and dimmed once saved. */
    @Test
    fun editProfileDefaultsCounterAndSaveState() {
        val main = Harness.login()
        val me = meTab(main)
        Harness.idleUntil { me.binding!!.memberView.text.isNotEmpty() }
        val b = (openFrom(main, me.requireView().findViewById(R.id.iv1)).currentFragment as ProfileInfoFragment).binding!!
        assertEquals("18", b.ageField.text.toString())
        assertEquals("US", b.countryText.text.toString())
        assertEquals("0/200", b.introCountText.text.toString())
        b.introField.setText("hello")
        assertEquals("5/200", b.introCountText.text.toString())
        assertEquals(Color.parseColor("#FF009B"), b.saveButton.currentTextColor)
        b.saveButton.performClick()
        Harness.idleUntil { !b.saveButton.isClickable }
        assertEquals(false, b.saveButton.isClickable)
        assertEquals("hello", Prefs.getString("kwecyui323", ""))
    }

    /** Job 12: a second avatar change shows the new picture, on the edit screen and on the Me tab. */
    @Test
    fun secondAvatarChangeShowsTheNewPicture() {
        val main = Harness.login()
        val me = meTab(main)
        for (color in listOf(Color.RED, Color.BLUE)) {
            val act = openFrom(main, me.requireView().findViewById(R.id.iv1))
            cropAvatar(act, color)
            assertTrue("edit $color", Harness.idleUntil { shown((act.currentFragment as ProfileInfoFragment).binding!!.avatarImage) == color })
            (act.currentFragment as ProfileInfoFragment).binding!!.saveButton.performClick()
            Harness.idleUntil { !(act.currentFragment as ProfileInfoFragment).binding!!.saveButton.isClickable }
            act.finish()
            tab(main, 0)
            tab(main, 3)
            assertTrue("me $color", Harness.idleUntil { shown(me.binding!!.iv0) == color })
        }
    }
}
