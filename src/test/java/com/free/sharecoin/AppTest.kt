package com.free.sharecoin

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import com.free.sharecoin.presentation.home.HomeActivity
import com.free.sharecoin.presentation.login.LoginActivity
import com.free.sharecoin.presentation.splash.SplashActivity
import com.hbb20.CountryCodePicker
import com.free.sharecoin.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.security.Permission
import java.time.Duration

/**
 * Base of the job tests: the server stand-in runs on loopback (the host names reach it through
 * -Djdk.net.hosts.file), and the app is started from its launcher activity as its users start it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        // FileProvider caches its roots statically, while each Robolectric test gets new app folders.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    @After
    fun stopServer() {
        server.stop()
    }

    val app: ShareCoinApplication
        get() = RuntimeEnvironment.getApplication() as ShareCoinApplication

    fun prefs(): SharedPreferences = app.getSharedPreferences("app_file", Context.MODE_PRIVATE)

    /** Runs the main looper until [done] holds, while the app's background work goes on. */
    fun waitFor(what: String, timeoutMs: Long = 20000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Starts the launcher activity and returns the screen the splash opens after its delay. */
    fun startApp(): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return next(splash)
    }

    /** Creates and shows the activity that [from] started last, with the intent it was given. */
    @Suppress("UNCHECKED_CAST")
    fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull("no activity was started from ${from.javaClass.simpleName}", intent)
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Waits until [from] starts an activity, then shows it. */
    fun waitForNext(from: Activity): Activity {
        waitFor("an activity started from ${from.javaClass.simpleName}") { shadowOf(from).peekNextStartedActivity() != null }
        return next(from)
    }

    /** The text of the app's latest dialog (CustomAlertDialog), or null when none is showing. */
    fun dialogMessage(): String? {
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return null
        if (!dialog.isShowing) return null
        return dialog.findViewById<TextView>(R.id.msg)?.text?.toString()
    }

    fun waitForDialog(): String {
        waitFor("a dialog") { dialogMessage() != null }
        return dialogMessage()!!
    }

    /** Logs in on the app's Login screen (English chosen), so the user is stored as the app stores it. */
    fun login(phone: String = "01000000001", pin: String = "1234"): Activity {
        prefs().edit().putString("language", "en").commit()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<CountryCodePicker>(R.id.country_picker).setCountryForPhoneCode(20)
        login.findViewById<EditText>(R.id.phone).setText(phone)
        login.findViewById<EditText>(R.id.pin).setText(pin)
        login.findViewById<View>(R.id.login).performClick()
        return waitForNext(login)
    }

    /** The demo user logs in, then the app is started from its launcher: it opens Home. */
    fun startLoggedIn(): HomeActivity {
        login()
        return startApp() as HomeActivity
    }

    /** Runs [block] with System.exit refused (test-only), and tells whether an exit was asked for. */
    fun exitAskedDuring(block: () -> Unit): Boolean {
        var asked = false
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                asked = true
                throw SecurityException("exit $status")
            }
        })
        try {
            block()
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        return asked
    }
}
