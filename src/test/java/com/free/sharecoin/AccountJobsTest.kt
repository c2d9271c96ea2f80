/*
 * Robolectric tests that drive the account flows through the app's own screens: first-run routing,
 * language choice, the tutorial, login, registration with an OTP, PIN reset and change, profile
 * updates, the Home drawer, logout and a rejected token. Each test clicks views and then idles the
 * main looper or polls with waitFor. It then checks the next started activity, what the stub
 * server records (sessions, profiles, OTPs) and the shared preferences. The private helpers type
 * into fields, follow clicks to screens, read tutorial pages and Arabic strings, confirm dialogs,
 * and fake a gallery returning a red PNG.
 */
package com.free.sharecoin

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.free.sharecoin.presentation.changepassword.ChangePasswordActivity
import com.free.sharecoin.presentation.explore.ExploreFragment
import com.free.sharecoin.presentation.help.HelpAndSupportFragment
import com.free.sharecoin.presentation.home.HomeActivity
import com.free.sharecoin.presentation.invite.InviteFriendFragment
import com.free.sharecoin.presentation.language.LanguageActivity
import com.free.sharecoin.presentation.login.LoginActivity
import com.free.sharecoin.presentation.notifications.NotificationsFragment
import com.free.sharecoin.presentation.profile.ProfileActivity
import com.free.sharecoin.presentation.qr.GenerateQRActivity
import com.free.sharecoin.presentation.register.RegisterActivity
import com.free.sharecoin.presentation.resetpassword.ResetPasswordActivity
import com.free.sharecoin.presentation.settings.SettingsFragment
import com.free.sharecoin.presentation.splash.SplashActivity
import com.free.sharecoin.presentation.tutorial.TutorialActivity
import com.free.sharecoin.presentation.verifyMobile.VerifyAccountActivity
import com.free.sharecoin.presentation.wallet.WalletFragment
import com.free.sharecoin.stubserver.StubServer
import com.hbb20.CountryCodePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL
import java.util.Locale
import javax.imageio.ImageIO

class AccountJobsTest : AppTest() {

    @Test
    fun `start opens Language on a first run, Tutorial once a language is chosen, Home for a stored user`() {
        // With no language stored, the start lands on the language screen; writing "en" straight
        // into the preferences is enough for the next start to move on to the tutorial.
        assertTrue(startApp() is LanguageActivity)
        prefs().edit().putString("language", "en").commit()
        assertTrue(startApp() is TutorialActivity)
        // startLoggedIn must land on Home rather than on the tutorial.
        assertTrue(startLoggedIn() is HomeActivity)
    }

    @Test
    fun `Arabic chosen on the first run lays the Tutorial out right-to-left in Arabic`() {
        val language = startApp() as LanguageActivity
        // Choosing Arabic and continuing must store "ar" and start the tutorial in a right-to-left
        // layout.
        language.findViewById<View>(R.id.arabic).performClick()
        language.findViewById<View>(R.id.continue_container).performClick()
        val tutorial = next(language) as TutorialActivity
        assertEquals("ar", prefs().getString("language", null))
        assertEquals(View.LAYOUT_DIRECTION_RTL, tutorial.window.decorView.layoutDirection)
        // startsWith, because page 0 shows this string followed by a space and the second
        // description, as the tutorial test spells out.
        assertTrue(page(tutorial, 0).startsWith(arabic(R.string.welcome1_first_desc)))
    }

    @Test
    fun `language from Settings - the same one is refused, another restarts the app in it`() {
        val home = startLoggedIn()
        val language = open(settingsRow(home, R.id.language)) as LanguageActivity
        // Opened from Settings, the screen must carry IS_SETTINGS set to true.
        assertTrue(language.intent.getBooleanExtra(LanguageActivity.IS_SETTINGS, false))
        // English is taken to be the language already in use here, so picking it again must only
        // show the same-language error.
        language.findViewById<View>(R.id.english).performClick()
        language.findViewById<View>(R.id.continue_container).performClick()
        dialogShows(language.getString(R.string.same_language_error))

        // Switching to Arabic must request an exit, start SplashActivity and leave "ar" stored,
        // all checked before the app is started again.
        language.findViewById<View>(R.id.arabic).performClick()
        assertTrue(exitAskedDuring { language.findViewById<View>(R.id.continue_container).performClick() })
        val restart = shadowOf(language).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertEquals("ar", prefs().getString("language", null))

        // The next start goes straight to Home, now laid out right-to-left with Arabic drawer
        // texts.
        val arabicHome = startApp() as HomeActivity
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabicHome.window.decorView.layoutDirection)
        val coins = arabicHome.findViewById<TextView>(R.id.coins_menu)
        // The coin count is filled in later, so the test polls until its text ends in the Arabic
        // coin word.
        waitFor("the coin count") { coins.text.endsWith(arabic(R.string.wallet_coin)) }
        assertEquals(arabic(R.string.drawer_logout), text(arabicHome, R.id.drawer_logout_id))
    }

    @Test
    fun `tutorial shows three pages and opens Register and Login`() {
        // The pager must hold exactly three pages. Each page's text is its description strings
        // joined by single spaces: two strings for pages 0 and 2, three for page 1.
        val tutorial = tutorial() as TutorialActivity
        assertEquals(3, tutorial.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        val s = { id: Int -> tutorial.getString(id) }
        assertEquals("${s(R.string.welcome1_first_desc)} ${s(R.string.welcome1_second_desc)}", page(tutorial, 0))
        assertEquals("${s(R.string.welcome2_first_desc)} ${s(R.string.welcome2_second_desc)} ${s(R.string.welcome2_third_desc)}", page(tutorial, 1))
        assertEquals("${s(R.string.welcome3_first_desc)} ${s(R.string.welcome3_second_desc)}", page(tutorial, 2))

        tutorial.findViewById<View>(R.id.register).performClick()
        // nextStartedActivity takes the started intent off Robolectric's queue, so the Login check
        // after it sees only the second click's intent.
        assertEquals(RegisterActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)
        tutorial.findViewById<View>(R.id.login).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)
    }

    @Test
    fun `login with +20 and a leading 0 reaches Home with the drawer showing the user`() {
        val login = open(tutorial(), R.id.login) as LoginActivity
        // Country code 20 plus the typed "01000000001" must come out as "+201000000001": the
        // leading 0 is dropped once the code is prefixed.
        login.findViewById<CountryCodePicker>(R.id.country_picker).setCountryForPhoneCode(20)
        login.type(R.id.phone, "01000000001")
        login.type(R.id.pin, "1234")
        login.findViewById<View>(R.id.login).performClick()
        val home = waitForNext(login) as HomeActivity
        waitFor("the user in the drawer") { text(home, R.id.username) == "Demo User" }
        assertEquals("+201000000001", text(home, R.id.userPhone))
        // The login must open exactly one session on the stub server for that number.
        assertEquals(1, server.sessions("+201000000001"))
    }

    @Test
    fun `register with photo, gender and promoter code, verify the OTP, land on Home`() {
        val register = open(tutorial(), R.id.register) as RegisterActivity
        register.type(R.id.name, "New Member")
        register.type(R.id.email, "new@mail.example")
        register.findViewById<CountryCodePicker>(R.id.country_picker).setCountryForPhoneCode(20)
        register.type(R.id.phone, "01000000077")
        register.type(R.id.pin, "5678")
        register.type(R.id.confirm_pin, "5678")
        // Spinner position 1 is the gender the server later records as "Female".
        register.findViewById<Spinner>(R.id.gender).setSelection(1)
        register.type(R.id.promoterCode, "DEMO1001")
        pickPhoto(register)
        register.findViewById<View>(R.id.create).performClick()
        val verify = waitForNext(register) as VerifyAccountActivity
        // The photo shown on the register screen must still hold a live bitmap after the screen
        // moves on.
        assertFalse((register.findViewById<ImageView>(R.id.profileImage).drawable as BitmapDrawable).bitmap.isRecycled)

        val code = server.otpFor("+201000000077")
        // A code that is always wrong: one more than the real code, wrapped to four digits and
        // zero-padded, so "9999" becomes "0000" and "0041" becomes "0042".
        verify.type(R.id.pin_view, String.format("%04d", (code.toInt() + 1) % 10000))
        verify.findViewById<View>(R.id.verify_btn).performClick()
        dialogShows(verify.getString(R.string.enter_correct_code))
        // Retyping the real code replaces the wrong one, and the verify click then leads to Home.
        verify.type(R.id.pin_view, code)
        verify.findViewById<View>(R.id.verify_btn).performClick()
        val home = waitForNext(verify) as HomeActivity

        // The server's record must keep every registration field, including the uploaded photo.
        val account = server.profileOf("+201000000077")
        assertEquals("New Member", account["name"])
        assertEquals("new@mail.example", account["email"])
        assertEquals("Female", account["gender"])
        assertEquals("5678", account["pin"])
        assertPickedPhoto(account["imageUrl"]!!)
        waitFor("the new user in the drawer") { text(home, R.id.username) == "New Member" }
    }

    @Test
    fun `reset PIN by phone and e-mail, and the need-help link`() {
        // Login is opened from the tutorial, then its forget-password link opens the reset screen.
        val reset = open(open(tutorial(), R.id.login), R.id.forgetPassword) as ResetPasswordActivity
        reset.findViewById<CountryCodePicker>(R.id.country_picker).setCountryForPhoneCode(20)
        reset.type(R.id.phone, "01000000001")
        reset.type(R.id.email, "demo@mail.example")
        reset.findViewById<View>(R.id.reset_password).performClick()
        dialogShows(reset.getString(R.string.pin_success_reset))
        // A successful reset must leave the server with a PIN other than the demo user's "1234".
        assertNotEquals("1234", server.profileOf("+201000000001")["pin"])

        // The help link leaves the app through a view intent; only its action and host are
        // checked.
        reset.findViewById<View>(R.id.need_help).performClick()
        val help = shadowOf(reset).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, help.action)
        assertEquals("m.me", help.data!!.host)
    }

    @Test
    fun `change PIN, then Login as root - the new PIN logs in, the old no more`() {
        val change = open(settingsRow(startLoggedIn(), R.id.changePin)) as ChangePasswordActivity
        change.type(R.id.old_password, "1234")
        change.type(R.id.new_password, "5678")
        change.type(R.id.confirm_new_password, "5678")
        change.findViewById<View>(R.id.change_passord).performClick()
        // The message is read only after waitForDialog returns, and the dialog's ok button is what
        // moves on to Login.
        waitForDialog()
        assertEquals(change.getString(R.string.password_success_change), dialogMessage())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        val login = next(change) as LoginActivity
        // Login must be started with FLAG_ACTIVITY_CLEAR_TASK, so no earlier screen stays behind
        // it.
        assertTrue(login.intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("5678", server.profileOf("+201000000001")["pin"])

        // Logging in again with the old PIN must fail with this exact message, and the new PIN
        // must then reach Home.
        login.findViewById<CountryCodePicker>(R.id.country_picker).setCountryForPhoneCode(20)
        login.type(R.id.phone, "01000000001")
        login.type(R.id.pin, "1234")
        login.findViewById<View>(R.id.login).performClick()
        dialogShows("Wrong mobile number or PIN")
        login.type(R.id.pin, "5678")
        login.findViewById<View>(R.id.login).performClick()
        assertTrue(waitForNext(login) is HomeActivity)
    }

    @Test
    fun `profile shows the stored user, update stores name, e-mail, gender and photo, the app restarts`() {
        val profile = open(settingsRow(startLoggedIn(), R.id.profile)) as ProfileActivity
        val name = profile.findViewById<EditText>(R.id.name)
        // The form is filled once the stored user loads, so the name field is polled before the
        // e-mail is read.
        waitFor("the stored user") { name.text.toString() == "Demo User" }
        assertEquals("demo@mail.example", profile.findViewById<EditText>(R.id.email).text.toString())

        name.setText("Demo Renamed")
        profile.type(R.id.email, "renamed@mail.example")
        profile.findViewById<Spinner>(R.id.gender).setSelection(1)
        pickPhoto(profile)
        // Update must request an exit and start a restart activity; the wait polls until a started
        // activity is queued, because the update completes later.
        assertTrue(exitAskedDuring {
            profile.findViewById<View>(R.id.update).performClick()
            waitFor("the restart") { shadowOf(profile).peekNextStartedActivity() != null }
        })
        assertEquals(SplashActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        val account = server.profileOf("+201000000001")
        assertEquals("Demo Renamed", account["name"])
        assertEquals("renamed@mail.example", account["email"])
        assertEquals("Female", account["gender"])
        assertPickedPhoto(account["imageUrl"]!!)

        // A fresh start must show the new name in Home's drawer.
        val home = startApp() as HomeActivity
        waitFor("the new name in the drawer") { text(home, R.id.username) == "Demo Renamed" }

        // A user with no photo (the logo shows in its place) changes the name alone: no photo is stored.
        login("01000000002", "4321")
        val second = open(settingsRow(startApp() as HomeActivity, R.id.profile)) as ProfileActivity
        waitFor("the logo in place of the photo") { second.findViewById<ImageView>(R.id.profileImage).drawable != null }
        second.findViewById<EditText>(R.id.name).setText("Second Renamed")
        assertTrue(exitAskedDuring {
            second.findViewById<View>(R.id.update).performClick()
            waitFor("the restart") { shadowOf(second).peekNextStartedActivity() != null }
        })
        assertEquals("Second Renamed", server.profileOf("+201000000002")["name"])
        assertEquals("", server.profileOf("+201000000002")["imageUrl"])
    }

    @Test
    fun `Home shell - drawer user, coins and badge, rows open their screens, Back on Explore asks to close`() {
        // A badge count of 1 is stored before Home starts; the drawer's badge is then expected to
        // be visible and to read "2".
        prefs().edit().putInt("NOTIFY_NUM", 1).commit()
        val home = startLoggedIn()
        waitFor("the drawer") {
            // Name, coin text such as "160 " plus the coin word, and badge visibility are polled
            // together, because they fill in after Home starts.
            text(home, R.id.username) == "Demo User" && text(home, R.id.coins_menu) == "160 ${home.getString(R.string.wallet_coin)}" &&
                home.findViewById<View>(R.id.notify_linear).visibility == View.VISIBLE
        }
        assertEquals("+201000000001", text(home, R.id.userPhone))
        assertEquals("2", text(home, R.id.notification_num))

        // Home comes last, so the Back check that follows runs on Explore.
        val rows = listOf(
            R.id.wallet to WalletFragment::class.java, R.id.notifications to NotificationsFragment::class.java,
            R.id.settings to SettingsFragment::class.java, R.id.help to HelpAndSupportFragment::class.java,
            R.id.invite to InviteFriendFragment::class.java, R.id.home to ExploreFragment::class.java
        )
        for ((row, screen) in rows) {
            home.findViewById<View>(row).performClick()
            // Idling the main looper runs the pending fragment transaction before the container is
            // inspected.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(screen, home.supportFragmentManager.findFragmentById(R.id.content_frame)!!.javaClass)
            // Each section takes the container's place: the one before it is gone.
            assertEquals(1, home.supportFragmentManager.fragments.count { it.id == R.id.content_frame })
        }
        // The QR row starts an activity instead of swapping a fragment.
        home.findViewById<View>(R.id.qr).performClick()
        assertEquals(GenerateQRActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // Back on Explore must raise the close dialog; its negative button is the one that
        // requests the exit.
        home.onBackPressed()
        val close = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(home.getString(R.string.close_app_desc), close.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(exitAskedDuring {
            close.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        })
    }

    @Test
    fun `logout ends the session on the server, clears the user and keeps language and badge count, Login opens`() {
        val home = startLoggedIn()
        // The badge count is set after Home starts, so it must survive the logout that follows.
        prefs().edit().putInt("NOTIFY_NUM", 2).commit()
        assertEquals(1, server.sessions("+201000000001"))
        home.findViewById<View>(R.id.logout).performClick()
        assertTrue(waitForNext(home) is LoginActivity)
        // Logout must end the server session and remove only the "user" key; the language and the
        // badge count stay.
        assertEquals(0, server.sessions("+201000000001"))
        assertFalse(prefs().contains("user"))
        assertEquals("en", prefs().getString("language", null))
        assertEquals(2, prefs().getInt("NOTIFY_NUM", 0))
    }

    @Test
    fun `a call answered Invalid token clears the user and opens Login with no dialog`() {
        // After login, the running server is stopped and a new one is started in its place. Home
        // must then bounce to Login, drop the stored user and show no dialog.
        login()
        server.stop()
        server = StubServer.start()
        val home = startApp() as HomeActivity
        assertTrue(waitForNext(home) is LoginActivity)
        assertFalse(prefs().contains("user"))
        assertNull(dialogMessage())
    }

    /**
     * Sets the text directly, with no key events or IME involved.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Stores "en" first, so the start skips the language screen and opens the tutorial, as the
     * first test shows.
     */
    private fun tutorial(): Activity {
        prefs().edit().putString("language", "en").commit()
        return startApp()
    }

    /** Clicks the view [id] of [from] and shows the screen it starts. */
    private fun open(from: Activity, id: Int): Activity {
        from.findViewById<View>(id).performClick()
        return next(from)
    }

    /**
     * Takes the pair of activity and row id that settingsRow returns.
     */
    private fun open(row: Pair<Activity, Int>) = open(row.first, row.second)

    /** Opens Settings from Home's drawer; the settings row [id] is then clicked by open(). */
    private fun settingsRow(home: HomeActivity, id: Int): Pair<Activity, Int> {
        home.findViewById<View>(R.id.settings).performClick()
        // Idling attaches the Settings fragment, so open() can then find the row id among Home's
        // views.
        shadowOf(Looper.getMainLooper()).idle()
        return home to id
    }

    /** The text of tutorial page [index], as its fragment shows it. */
    private fun page(tutorial: FragmentActivity, index: Int): String {
        // Selecting the page and idling makes the pager create its fragment, found under the tag
        // format FragmentPagerAdapter uses, "android:switcher:<pager id>:<index>".
        tutorial.findViewById<ViewPager>(R.id.view_pager).currentItem = index
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = tutorial.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$index")!!
        // Trimmed, so leading or trailing whitespace in the shown text does not break the equality
        // checks.
        return fragment.requireView().findViewById<TextView>(R.id.description).text.toString().trim()
    }

    /**
     * Resolves the string under an Arabic locale whatever locale the app is using, so Arabic
     * screens can be checked against it.
     */
    private fun arabic(id: Int): String =
        app.createConfigurationContext(Configuration(app.resources.configuration).apply { setLocale(Locale("ar")) }).getString(id)

    private fun dialogShows(expected: String) {
        waitForDialog()
        assertEquals(expected, dialogMessage())
        // Dismissed so it does not stay open over later steps.
        ShadowDialog.getLatestDialog().dismiss()
    }

    /** The server holds the picked (red) photo at [url] (host:port/path, as the app reads it). */
    private fun assertPickedPhoto(url: String) {
        val stored = ImageIO.read(URL("http://$url"))
        // The stored image must be 200 pixels wide, the size of the picked one.
        assertEquals(200, stored.width)
        val rgb = stored.getRGB(100, 100)
        // The centre pixel need only be near red, which allows for re-encoding. Pure red 0xff0000
        // gives red 255, green 0 and blue 0, well inside red over 200 and the others under 60.
        assertTrue("not the picked photo: ${Integer.toHexString(rgb)}", (rgb shr 16 and 0xff) > 200 && (rgb shr 8 and 0xff) < 60 && (rgb and 0xff) < 60)
    }

    /** The gallery (a picker app that answers ACTION_PICK) returns a red 200x200 PNG to [screen] as a content Uri. */
    private fun pickPhoto(screen: Activity) {
        // A solid red 200x200 image, encoded as PNG bytes for the content resolver to serve.
        val red = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).apply { createGraphics().apply { color = Color.RED; fillRect(0, 0, 200, 200) } }
        val png = ByteArrayOutputStream().also { ImageIO.write(red, "png", it) }.toByteArray()
        val photo = Uri.parse("content://com.example.gallery.photos/photo/77")
        // Robolectric's resolver answers openInputStream on this Uri with the PNG bytes.
        shadowOf(app.contentResolver).registerInputStreamSupplier(photo) { ByteArrayInputStream(png) }
        // Granted up front, so the screen finds the read permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val gallery = ComponentName("com.example.gallery", "com.example.gallery.PickActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(gallery)
        shadowOf(app.packageManager).addIntentFilterForActivity(gallery, IntentFilter(Intent.ACTION_PICK).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("image/*")
        })
        screen.findViewById<View>(R.id.add_image).performClick()
        // The pick must be started for a result with request code 1.
        assertEquals(1, shadowOf(screen).nextStartedActivityForResult.requestCode)
        val pick = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Returning RESULT_OK with the photo Uri must leave a drawable in the profile image.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(photo))
        assertTrue(screen.findViewById<ImageView>(R.id.profileImage).drawable != null)
    }
}
