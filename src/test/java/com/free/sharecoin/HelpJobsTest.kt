/*
 * Drives the logged-in home screen under Robolectric against the running StubServer, checking the
 * notifications list, the store and app problem reports sent to the help desk, and the invite
 * screen. Drawer rows are clicked and the main looper is idled before the fragment in
 * content_frame is read. A gallery pick is faked by registering a content provider, an input
 * stream for its uri and an activity that resolves ACTION_PICK, then handing back the result.
 * Reports are filled and submitted until the expected dialog shows. Tests that stop and restart
 * the server reassign the shared server field, so later calls such as tickets() reach the instance
 * that is running.
 */
package com.free.sharecoin

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.free.sharecoin.presentation.explore.ExploreFragment
import com.free.sharecoin.presentation.home.HomeActivity
import com.free.sharecoin.presentation.mobileProblem.AndroidProblemActivity
import com.free.sharecoin.presentation.storeProblem.StoreProblemActivity
import com.free.sharecoin.stubserver.StubServer
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.Base64

/** Notifications, store and app problem reports to the help desk, invite a friend. */
class HelpJobsTest : AppTest() {

    /** The device's gallery: the picked picture's file, named by MediaStore's DATA column (or not, as cloud pickers). */
    class Gallery : ContentProvider() {
        /**
         * Returning true tells the framework the provider loaded, so queries on its authority
         * reach it.
         */
        override fun onCreate() = true
        /**
         * Ignores the uri, projection and selection and always returns one row with a single DATA
         * column. That column holds the picture's path when withPath is set and null otherwise,
         * like a picker row with no file behind it; the app can then read the bytes only through
         * the stream that attachPicture registers.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(if (withPath) picture.path else null)) }
        /**
         * A fixed image type, so any MIME check on the picked uri sees a PNG.
         */
        override fun getType(uri: Uri) = "image/png"
        /**
         * Writes are not supported: insert gives no uri, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

        /**
         * Companion state is shared between the Gallery instance the framework creates and the
         * test. It persists across tests, so attachPicture sets both fields before every pick.
         */
        companion object {
            lateinit var picture: File
            var withPath = true
        }
    }

    /**
     * Advances the main looper by 500 ms of virtual time, running posted tasks and any delayed
     * ones due in that window, so clicks, fragment transactions and posted callbacks finish before
     * assertions.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Root view of the fragment now in content_frame. The !! and requireView throw if no fragment
     * is there or its view is not created yet, which is why callers settle first.
     */
    private fun screen(home: HomeActivity): View =
        home.supportFragmentManager.findFragmentById(R.id.content_frame)!!.requireView()

    /**
     * Clicks a drawer entry by its view id and returns the view of the fragment it put in
     * content_frame.
     */
    private fun openDrawerRow(home: HomeActivity, row: Int): View {
        home.findViewById<View>(row).performClick()
        settle()
        return screen(home)
    }

    /**
     * Resolves the string resource, polls until the latest dialog's message equals it, then
     * dismisses that dialog.
     */
    private fun waitForDialog(text: Int) {
        val expected = app.getString(text)
        waitFor("the dialog \"$expected\"") { dialogMessage() == expected }
        ShadowDialog.getLatestDialog().dismiss()
    }

    /** The user picks a small PNG in the gallery the attach button opens; it is uploaded at once. */
    private fun attachPicture(screen: Activity, button: Int, withPath: Boolean = true) {
        // With false, the Gallery row carries no path, so the app must fall back to reading the
        // content stream.
        Gallery.withPath = withPath
        // A fresh temporary file gets the bytes of a small PNG for each pick; deleteOnExit removes
        // it when the JVM ends.
        Gallery.picture = File.createTempFile("receipt", ".png").apply {
            deleteOnExit()
            writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="))
        }
        // The uri handed back as the picker's result; it lies under the "media" authority
        // registered below.
        val uri = Uri.parse("content://media/external/images/media/1")
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        // Each open of this uri through the content resolver gets a new stream over the temp file.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { Gallery.picture.inputStream() }
        // Grants the read permission up front, so a permission check on the attach path finds it
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_PICK).setType("image/*"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Gallery" } })
        screen.findViewById<View>(button).performClick()
        // Takes the intent the attach button started for a result; the assertion checks that it
        // asks for a pick.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Delivers RESULT_OK with the uri back to the screen, as the gallery would on a choice.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(uri))
    }

    /** Types the report, submits it and waits for the help desk's answer. */
    private fun submit(screen: Activity, email: String, text: String, answer: Int) {
        // Both fields are set before the click. An empty email or text gets must_fill_data, as the
        // tests show.
        screen.findViewById<EditText>(R.id.email_edt).setText(email)
        screen.findViewById<EditText>(R.id.info_edt).setText(text)
        screen.findViewById<View>(R.id.submit).performClick()
        waitForDialog(answer)
    }

    /**
     * Builds each row's view from the spinner's adapter and reads its text. It assumes getView
     * returns a TextView, or the cast throws.
     */
    private fun spinnerTexts(spinner: Spinner) =
        (0 until spinner.adapter.count).map { (spinner.adapter.getView(it, null, spinner) as TextView).text.toString() }

    /** Restarts the server stand-in with a seed whose "notifications" node is empty. */
    private fun restartWithoutNotifications() {
        // Stops the running server, then builds a temp directory holding the seed with
        // "notifications" replaced by an empty array, plus a copy of the tls folder, and points
        // StubServer.start at it through the stubserver.dir property.
        server.stop()
        val dir = Files.createTempDirectory("seed").toFile()
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        seed.add("notifications", JsonArray())
        File(dir, "seed.json").writeText(seed.toString())
        File("stubs/server/tls").copyRecursively(File(dir, "tls"))
        // The property is cleared and the directory deleted in finally, so later starts use the
        // default seed even if this start throws. Deleting right after start means the seed must
        // be read during start.
        System.setProperty("stubserver.dir", dir.path)
        try {
            server = StubServer.start()
        } finally {
            System.clearProperty("stubserver.dir")
            dir.deleteRecursively()
        }
    }

    @Test
    fun `notifications list the database node and the drawer badge resets`() {
        // Per the seed, the logged-in user has three unread notifications.
        val home = startLoggedIn()
        val badge = home.findViewById<View>(R.id.notify_linear)
        waitFor("the unread badge") { badge.visibility == View.VISIBLE }
        assertEquals("3", home.findViewById<TextView>(R.id.notification_num).text.toString())

        // Opened and left before the list arrives (the server answers once the screen is closed):
        // the closed screen marks nothing read.
        synchronized(server) {
            // The server's lock is held across both clicks, so the notifications screen is already
            // replaced by the wallet when the server can answer.
            home.findViewById<View>(R.id.notifications).performClick()
            settle()
            home.findViewById<View>(R.id.wallet).performClick()
            settle()
        }
        // Joins each thread named "database-notifications" for up to 10 s, so the late answer has
        // arrived; settle then runs the callbacks it posted to the main thread.
        Thread.getAllStackTraces().keys.filter { it.name == "database-notifications" }.forEach { it.join(10000) }
        settle()
        // No NOTIFY_NUM entry in the preferences means the closed screen recorded nothing as read.
        assertFalse(prefs().contains("NOTIFY_NUM"))

        // Opening the row again starts a fresh load that now completes while the screen is shown.
        val list = openDrawerRow(home, R.id.notifications).findViewById<RecyclerView>(R.id.notifications_list)
        // Settling inside the poll lets the adapter's updates and the layout run. childCount 3
        // shows the rows are laid out, not just counted.
        waitFor("the notifications") { settle(); list.adapter?.itemCount == 3 && list.childCount == 3 }
        val first = list.getChildAt(0)
        assertEquals("Welcome to the coins club", first.findViewById<TextView>(R.id.notification_title).text.toString())
        assertEquals("Earn coins at every partner store and redeem them for coupons.",
            first.findViewById<TextView>(R.id.notification_subtitle).text.toString())
        assertEquals("Double coins weekend", list.getChildAt(1).findViewById<TextView>(R.id.notification_title).text.toString())
        // The server's picture is 48 px wide; the error drawable (the logo) 96.
        val icon = first.findViewById<android.widget.ImageView>(R.id.notification_icon)
        waitFor("the picture") { settle(); icon.drawable != null }
        // The width tells the two drawables apart: 48 means the server's picture loaded, not the
        // logo shown on error.
        assertEquals(48, icon.drawable.intrinsicWidth)
        // With items present, the empty state stays hidden, and the drawer badge is gone once the
        // list has been shown.
        assertEquals(View.GONE, screen(home).findViewById<View>(R.id.notification_status_linear).visibility)
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun `notifications - an empty node, an unreachable database and no network`() {
        val home = startLoggedIn()
        // With an empty node, the screen shows its empty state and hides the list.
        restartWithoutNotifications()
        val empty = openDrawerRow(home, R.id.notifications)
        waitFor("the empty state") { empty.findViewById<View>(R.id.notification_status_linear).visibility == View.VISIBLE }
        assertEquals(View.GONE, empty.findViewById<View>(R.id.notifications_list).visibility)

        // With the server down, the load fails silently: the loader hides, no rows are bound and
        // no dialog appears.
        server.stop()
        val unreachable = openDrawerRow(home, R.id.notifications)
        waitFor("the loader to hide") { settle(); unreachable.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        assertEquals(0, unreachable.findViewById<RecyclerView>(R.id.notifications_list).adapter?.itemCount ?: 0)
        assertNull(dialogMessage())

        // A null active network makes the app see no connection, so opening the screen shows
        // internet_error.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        openDrawerRow(home, R.id.notifications)
        waitForDialog(R.string.internet_error)
    }

    @Test
    fun `store problem files a merchant ticket with the picture`() {
        // Clears the static store list, so the wait below sees stores loaded in this run rather
        // than by an earlier test.
        ExploreFragment.stores = ArrayList()
        val home = startLoggedIn()
        waitFor("Explore's merchants") { ExploreFragment.stores.isNotEmpty() }
        // Merchant names come from the same seed the server serves. They are compared sorted,
        // since the spinner's order is not asserted.
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        val merchants = seed.getAsJsonArray("merchants").map { it.asJsonObject.get("name").asString }

        openDrawerRow(home, R.id.help).findViewById<View>(R.id.store_card).performClick()
        val report = next(home) as StoreProblemActivity
        val spinner = report.findViewById<Spinner>(R.id.issue_spinner)
        assertEquals(merchants.sorted(), spinnerTexts(spinner).sorted())

        // Submitting with both fields empty gets must_fill_data and files no ticket; single()
        // below confirms it.
        submit(report, "", "", R.string.must_fill_data)
        // Index 2 is the third merchant; settle lets the selection listener run.
        spinner.setSelection(2)
        settle()
        // A pick with no path in the Gallery row, so the picture is read through the content
        // stream; the upload answer is image_added_to_ticket.
        attachPicture(report, R.id.attach_pic_store, withPath = false)
        waitForDialog(R.string.image_added_to_ticket)
        submit(report, "demo@mail.example", "The cashier refused my code", R.string.zoho_ticket)

        // single() fails unless exactly one ticket reached the server.
        val ticket = server.tickets().single()
        // Subject is "Merchant Problem " plus the selected spinner row's text.
        assertEquals("Merchant Problem ${spinnerTexts(spinner)[2]}", ticket["subject"])
        assertEquals("demo@mail.example", ticket["email"])
        // Description is the typed text, two spaces, then " - Phone Number " and the logged-in
        // user's number.
        assertEquals("The cashier refused my code  - Phone Number +201000000001", ticket["description"])
        // The department id the app sends for a merchant ticket, as served by the server.
        assertEquals("5000001", ticket["departmentId"])
        assertEquals(1, (ticket["uploads"] as List<*>).size)
        // The submit button is enabled again after the answer, so a second report can be sent.
        assertTrue(report.findViewById<View>(R.id.submit).isEnabled)
    }

    @Test
    fun `app problem files an app ticket with the picture`() {
        val home = startLoggedIn()
        openDrawerRow(home, R.id.help).findViewById<View>(R.id.mobile_card).performClick()
        val report = next(home) as AndroidProblemActivity
        val spinner = report.findViewById<Spinner>(R.id.issue_spinner)
        // The seven issue strings must appear in exactly this order.
        val issues = listOf(R.string.issue1, R.string.issue2, R.string.issue3, R.string.issue4,
            R.string.issue5, R.string.issue6, R.string.issue7).map { app.getString(it) }
        assertEquals(issues, spinnerTexts(spinner))
        // Index 3 selects issue4, which is why the subject below uses issues[3].
        spinner.setSelection(3)
        settle()

        // An email alone is not enough: empty text still gets must_fill_data.
        submit(report, "demo@mail.example", "", R.string.must_fill_data)
        // Default withPath, so the Gallery row gives the temp file's path.
        attachPicture(report, R.id.attach_pic)
        waitForDialog(R.string.image_added_to_ticket)
        submit(report, "demo@mail.example", "Coins missing after a receipt", R.string.zoho_ticket)

        val ticket = server.tickets().single()
        // Subject is "App Problem " plus the chosen issue's text.
        assertEquals("App Problem ${issues[3]}", ticket["subject"])
        assertEquals("Coins missing after a receipt  - Phone Number +201000000001", ticket["description"])
        assertEquals("demo@mail.example", ticket["email"])
        assertEquals(1, (ticket["uploads"] as List<*>).size)
    }

    @Test
    fun `help desk unreachable, then a ticket refused`() {
        val home = startLoggedIn()
        val help = openDrawerRow(home, R.id.help)
        // The server goes down after the help screen is shown but before the report screen opens.
        server.stop()
        help.findViewById<View>(R.id.mobile_card).performClick()
        val report = next(home)
        // The departments request failed too (the SDK sends its requests in order).
        attachPicture(report, R.id.attach_pic, withPath = false)
        waitForDialog(R.string.server_error)

        // The reassigned server is new, so its ticket list starts empty.
        server = StubServer.start()
        // Even with the server back, submit fails with server_error and the new server records no
        // ticket.
        submit(report, "demo@mail.example", "No department was loaded", R.string.server_error)
        assertTrue(server.tickets().isEmpty())
        // After a failed submit the button is enabled again.
        assertTrue(report.findViewById<View>(R.id.submit).isEnabled)

        // With no network, submit gets internet_error.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        submit(report, "demo@mail.example", "Offline", R.string.internet_error)
    }

    @Test
    fun `invite shows the promotion code and shares it, a used-up code shows invite_exceeds`() {
        val home = startLoggedIn()
        val invite = openDrawerRow(home, R.id.invite)
        val code = invite.findViewById<TextView>(R.id.invitaion_code)
        // DEMO1001 is the first user's promotion code as served.
        waitFor("the promotion code") { code.text.toString() == "DEMO1001" }
        // The shared text is invite_one, a space, the code, a space and invite_two.
        invite.findViewById<View>(R.id.invite).performClick()
        val share = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("${app.getString(R.string.invite_one)} DEMO1001 ${app.getString(R.string.invite_two)}",
            share.getStringExtra(Intent.EXTRA_TEXT))

        // Logs in as the second user, whose code is used up, and starts a new HomeActivity.
        login("01000000002", "4321")
        val second = startApp() as HomeActivity
        val usedUp = openDrawerRow(second, R.id.invite)
        val desc = usedUp.findViewById<TextView>(R.id.invite_friend_desc)
        // For this user the description switches to invite_exceeds.
        waitFor("invite_exceeds") { desc.text.toString() == app.getString(R.string.invite_exceeds) }
        usedUp.findViewById<View>(R.id.invite).performClick()
        // The invite button starts nothing for a used-up code.
        assertNull(shadowOf(second).nextStartedActivity)
        // The second user's code is not shown.
        assertTrue(usedUp.findViewById<TextView>(R.id.invitaion_code).text.toString() != "SECO1002")
    }
}
