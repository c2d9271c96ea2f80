/*
 * Exercises the coin jobs end to end against a running server: Explore, filtering, search,
 * details, redeem, earning by code or receipt, the wallet, payment and the personal QR. Each test
 * logs in through the real screens, reaches a screen through helpers that tap cards and buttons,
 * and waits with until(), which moves the main looper's clock forward while server answers arrive
 * on other threads. Views are found by walking the view tree in order, so the tall screen set in
 * @Config keeps every list row laid out where the lookups can see it. Balances are then checked on
 * both the screens and the server. Worked numbers: the demo user starts with 100 coins at Bean
 * Corner Cafe and 60 at Nile Grill, which gives 160 in all, and each earn, redeem or refusal is
 * checked against those figures.
 */
package com.free.sharecoin

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.free.sharecoin.presentation.details.DetailsActivity
import com.free.sharecoin.presentation.explore.ExploreFragment
import com.free.sharecoin.presentation.home.HomeActivity
import com.free.sharecoin.presentation.login.LoginActivity
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.presentation.qr.GenerateQRActivity
import com.free.sharecoin.presentation.redeem.RedeemCoinsActivity
import com.free.sharecoin.presentation.redeem.RedeemCoinsSuccessActivity
import com.free.sharecoin.presentation.redeem.TransferCoinsActivity
import com.free.sharecoin.presentation.search.SearchFragment
import com.free.sharecoin.presentation.wallet.WalletFragment
import com.free.sharecoin.stubserver.StubServer
import com.free.sharecoin.utils.constants.NetworkConstants
import com.geniusscansdk.scanflow.ScanActivity
import com.google.android.gms.maps.MapView
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.paymob.acceptsdk.PayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO

/** Explore, filter, search, details, redeem, earn, wallet, payment and personal QR, and their error paths. */
@Config(qualifiers = "w480dp-h1800dp")
class CoinsJobsTest : AppTest() {

    /**
     * The demo user's number as the server stores it; login() enters it as code 20 plus
     * "01000000001".
     */
    private val mobile = "+201000000001"
    /**
     * Explore's ten category headers in the order they are shown in English.
     */
    private val categories = listOf("Cafes", "Fashion", "Stationery", "Supplies", "Restaurants", "Groceries",
        "Beauty", "Electronics", "Furniture", "Food")

    /** Each test is a new process of the app: the gift flag starts unset. */
    @Before
    fun newProcess() {
        // The flag is static, so without this reset a gift shown in one test would be taken as
        // already shown in the next.
        NetworkConstants.isHomeLoaded = false
    }

    @Test
    fun `explore shows the merchants by category with this user's coins, refreshes, and the gift once`() {
        val first = login() as HomeActivity
        // The first Home after logging in shows the gift once.
        until("the gift after the login") { gifts(first) == 1 }
        NetworkConstants.isHomeLoaded = false // a new process: the app is started again from its launcher
        val home = startApp() as HomeActivity
        val explore = explore(home)
        // Every category header is shown even before any merchant is filtered.
        assertEquals(categories, headers(explore))
        assertEquals(listOf("Bean Corner Cafe", "Available coins: 100", "Level: silver", "14 Nile Street, Zamalek, Cairo"),
            shown(card(explore, "Bean Corner Cafe")!!))
        assertEquals(listOf("Morning Cup", "Available coins: 0", "Level: regular", "3 Tahrir Square, Downtown, Cairo"),
            shown(card(explore, "Morning Cup")!!))
        // Fashion starts closed, while Cafes starts open.
        assertNull(card(explore, "Threadline Boutique"))
        // Tapping a header toggles its category: Fashion opens to show the boutique, and Cafes
        // closes, which hides its cafe.
        header(explore, "Fashion").performClick()
        settle()
        assertNotNull(card(explore, "Threadline Boutique"))
        header(explore, "Cafes").performClick()
        settle()
        assertNull(card(explore, "Bean Corner Cafe"))
        // 160 is the sum of Bean Corner Cafe's 100 and Nile Grill's 60 coins.
        until("the drawer's coins") { text(home, R.id.coins_menu) == "160 Coins" }
        assertEquals(1, gifts(home))

        // The code adds 25 coins at merchant 101, so the drawer goes from 160 to 185 and the cafe
        // from 100 to 125, but only after the pull makes the app fetch them again.
        serverEarn("EARN101A", "101") // earned elsewhere: a pull to refresh shows it
        pull(explore)
        until("the refreshed coins") {
            text(home, R.id.coins_menu) == "185 Coins" && card(explore, "Bean Corner Cafe")?.let { shown(it)[1] } == "Available coins: 125"
        }
        // The spinner that pull() turned on has been turned off by the app once the refresh ended.
        assertFalse(swipe(explore).isRefreshing)

        home.findViewById<View>(R.id.home).performClick()
        val again = explore(home)
        // Going home builds a new Explore screen, yet the gift is not shown a second time, because
        // the flag is now set.
        assertTrue(again !== explore)
        awhile()
        assertEquals(1, gifts(home))
    }

    @Test
    fun `explore in Arabic shows Arabic categories and addresses`() {
        login()
        prefs().edit().putString("language", "ar").commit()
        val explore = explore(startApp() as HomeActivity)
        // Both the header and the address below come back in Arabic once the stored language is
        // "ar".
        assertEquals("مقاهي", headers(explore)[0])
        assertEquals(listOf("Bean Corner Cafe", "العملات المتاحة: 100", "المستوى: عادي", "١٤ شارع النيل، الزمالك، القاهرة"),
            shown(card(explore, "Bean Corner Cafe")!!))
    }

    @Test
    fun `filter keeps the merchants whose names match and hides categories with none`() {
        val explore = explore(startLoggedIn())
        val search = explore.findViewById<EditText>(R.id.search_et)
        // The filter matches names without regard to case: "CUP" keeps "Morning Cup", and "grill"
        // keeps "Nile Grill". A category left with no match loses its header.
        search.setText("CUP")
        settle()
        assertEquals(listOf("Cafes"), headers(explore))
        assertNotNull(card(explore, "Morning Cup"))
        assertNull(card(explore, "Bean Corner Cafe"))
        search.setText("grill")
        settle()
        assertEquals(listOf("Restaurants"), headers(explore))
        // An empty filter brings back all ten categories.
        search.setText("")
        settle()
        assertEquals(categories, headers(explore))
    }

    @Test
    fun `search sends the keyword to the server and lists the matching categories`() {
        val home = startLoggedIn()
        explore(home)
        BaseNavigationManager.showSearch()
        settle()
        val search = top(home) as SearchFragment
        val field = search.requireView().findViewById<EditText>(R.id.search_et)
        field.setText("gr")
        // The search starts on the keyboard's search action, not on each change to the text.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        until("the search results") { headers(search.requireView()).isNotEmpty() }
        // "gr" matches only merchants in Restaurants and Groceries, so the cafe is absent from the
        // results.
        assertEquals(listOf("Restaurants", "Groceries"), headers(search.requireView()))
        assertNotNull(card(search.requireView(), "Nile Grill"))
        assertNull(card(search.requireView(), "Bean Corner Cafe"))
    }

    @Test
    fun `details show coins, level, address, phone, map and the merchant's vouchers`() {
        val home = startLoggedIn()
        val details = details(home, explore(home), "Bean Corner Cafe")
        assertEquals("Bean Corner Cafe", text(details, R.id.details_title))
        assertEquals("Available coins: 100", text(details, R.id.available_coin))
        // Total earned (120) differs from the available coins (100); the gap matches the 20 spent
        // coins the wallet shows.
        assertEquals("Total earned: 120", text(details, R.id.total_earned_coin))
        assertEquals("Level: silver", text(details, R.id.level))
        assertEquals("14 Nile Street, Zamalek, Cairo", text(details, R.id.selected_location))
        // The vouchers load after the screen opens, so the test waits for both rows.
        until("the vouchers") { (details.findViewById<RecyclerView>(R.id.coupon_list).childCount) == 2 }
        assertEquals(listOf("Free pastry with any coffee", "V101-FREE", "20% off", "V101-20OFF"),
            shown(details.findViewById(R.id.coupon_list)))
        assertFalse(details.findViewById<View>(R.id.noVouchers).isShown)
        // Tapping the phone opens the dialer with a tel: URI and does not call directly.
        details.findViewById<View>(R.id.phone_num).performClick()
        val dial = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+20220000101", dial.data.toString())
        assertTrue(details.findViewById<MapView>(R.id.map).isShown)
        assertFalse(details.isFinishing)
    }

    @Test
    fun `details of a merchant with no vouchers or no phone`() {
        val home = startLoggedIn()
        val explore = explore(home)
        header(explore, "Fashion").performClick()
        settle()
        val boutique = details(home, explore, "Threadline Boutique")
        // A merchant with no vouchers shows the empty notice in place of the list.
        until("no vouchers") { boutique.findViewById<View>(R.id.noVouchers).isShown }
        assertFalse(boutique.findViewById<View>(R.id.coupon_list).isShown)
        assertEquals("+20220000103", text(boutique, R.id.phone_num))
        header(explore, "Restaurants").performClick()
        settle()
        // The start is read through the boutique's shadow even though the card belongs to Home's
        // Explore view, and the test relies on finding the start there.
        val grill = details(boutique, explore, "Nile Grill")
        // Nile Grill has no phone, so its phone line is hidden.
        assertFalse(grill.findViewById<View>(R.id.phone_num).isShown)
        assertEquals("Available coins: 60", text(grill, R.id.available_coin))
    }

    @Test
    fun `redeem makes a coupon on the server and shows its code, QR and share`() {
        val home = startLoggedIn()
        val redeem = redeem(home, "Bean Corner Cafe")
        assertEquals("100", text(redeem, R.id.amount))
        redeem.findViewById<EditText>(R.id.amount_et).setText("30")
        redeem.findViewById<View>(R.id.redeem).performClick()
        val success = waitForNext(redeem)
        assertTrue(success is RedeemCoinsSuccessActivity)
        val code = server.couponsOf(mobile).single()
        // Redeeming 30 of the 100 coins leaves 70 on the server and makes exactly one coupon.
        assertEquals(70, server.coins(mobile, "101"))
        assertEquals("30", text(success, R.id.amount))
        assertEquals(code, text(success, R.id.code))
        // The QR image decodes to the same coupon code that is shown as text and sent by share.
        assertEquals(code, qrText(success.findViewById(R.id.qrCodeImage)))
        success.findViewById<View>(R.id.share).performClick()
        val share = shadowOf(success).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Coupon Code: $code", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `earn by code adds the coins, then the wallet and Explore show the new balance`() {
        val home = startLoggedIn()
        val transfer = transfer(home, "Bean Corner Cafe")
        // The surrounding spaces do not stop the code from being accepted.
        transfer.findViewById<EditText>(R.id.code_et).setText(" EARN101A ")
        transfer.findViewById<View>(R.id.earn).performClick()
        assertEquals("You earned 25 coins at Bean Corner Cafe", waitForDialog())
        assertEquals(125, server.coins(mobile, "101"))

        // Opening the app again makes Explore, the drawer and the wallet all show 125 at the cafe
        // and 185 in total.
        val again = startApp() as HomeActivity // the user opens the app again
        val explore = explore(again)
        until("the new balance on Explore") { shown(card(explore, "Bean Corner Cafe")!!)[1] == "Available coins: 125" }
        until("the new balance in the drawer") { text(again, R.id.coins_menu) == "185 Coins" }
        val wallet = wallet(again)
        until("the new balance in the wallet") { text(wallet, R.id.amount) == "185" }
    }

    @Test
    fun `earn by receipt sends the scanner's picture and adds the receipt coins`() {
        val picture = File.createTempFile("receipt", ".png")
        // A plain 60 by 90 PNG is written to disk; the scanflow.source property names it as the
        // picture for the scan, and the finally block clears the property and deletes the file.
        ImageIO.write(BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB), "png", picture)
        System.setProperty("scanflow.source", picture.path)
        try {
            val transfer = transfer(startLoggedIn(), "Bean Corner Cafe")
            transfer.findViewById<View>(R.id.scan_radio).performClick()
            // Choosing the receipt option hides the code's earn button.
            assertFalse(transfer.findViewById<View>(R.id.earn).isShown)
            transfer.findViewById<View>(R.id.captureReceipt).performClick()
            val started = startedActivity(transfer, ScanActivity::class.java)
            // The scan is started for a result with request code 42, and receiveResult below hands
            // back that same intent.
            assertEquals(42, started.requestCode)
            val scan = Robolectric.buildActivity(ScanActivity::class.java, started.intent).setup().get()
            assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
            shadowOf(transfer).receiveResult(started.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
            assertEquals("You earned 15 coins at Bean Corner Cafe", waitForDialog())
            // The receipt adds 15, so the cafe goes from 100 to 115.
            assertEquals(115, server.coins(mobile, "101"))
        } finally {
            System.clearProperty("scanflow.source")
            picture.delete()
        }
    }

    @Test
    fun `wallet shows available, earned, spent coins and top places, and refreshes`() {
        val home = startLoggedIn()
        explore(home)
        val wallet = wallet(home)
        until("the wallet") { text(wallet, R.id.amount) == "160" }
        // Earned 180 is Bean Corner Cafe's 120 plus Nile Grill's 60; taking away the 20 spent
        // leaves the 160 available.
        assertEquals("180 Coins", text(wallet, R.id.earned_coins))
        assertEquals("20 Coins", text(wallet, R.id.spent_coins))
        assertEquals(listOf("Bean Corner Cafe", "120 Coins", "Nile Grill", "60 Coins"), shown(wallet.findViewById(R.id.top_places_list)))
        assertFalse(wallet.findViewById<View>(R.id.progress_bar).isShown)

        // Merchant 106 is Nile Grill, as the list below shows: 100 more coins take the balance to
        // 260 and move the grill to the top with 160 earned.
        serverEarn("EARN106C", "106")
        pull(wallet)
        until("the refreshed wallet") { text(wallet, R.id.amount) == "260" }
        assertEquals(listOf("Nile Grill", "160 Coins", "Bean Corner Cafe", "120 Coins"), shown(wallet.findViewById(R.id.top_places_list)))
        assertFalse(swipe(wallet).isRefreshing)
    }

    @Test
    fun `a refused wallet hides its loading view`() {
        val home = startLoggedIn()
        explore(home)
        server.stop()
        // The new server instance knows no session, so the wallet request is refused.
        server = StubServer.start() // the server forgets the session: the wallet is answered Invalid token
        val wallet = wallet(home)
        // The refusal sends the user back to login, and the loading view is hidden all the same.
        startedActivity(home, LoginActivity::class.java)
        assertFalse(wallet.findViewById<View>(R.id.progress_bar).isShown)
    }

    @Test
    fun `pay gets a payment key from the billing stand-in and shows the pay screen's unpaid result`() {
        val home = startLoggedIn()
        explore(home)
        val wallet = wallet(home)
        until("the wallet") { text(wallet, R.id.amount) == "160" }
        wallet.findViewById<View>(R.id.pay_txt).performClick()
        val started = startedActivity(home, PayActivity::class.java)
        // The pay screen is started only with a key that begins with "pk_".
        assertTrue(started.intent.getStringExtra("payment_key")!!.startsWith("pk_"))
        val pay = Robolectric.buildActivity(PayActivity::class.java, started.intent).setup().get()
        shadowOf(home).receiveResult(started.intent, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
        settle()
        // The pay screen's unpaid result comes back as a toast that gives the reason.
        assertEquals("Reason == Declined: no payment is taken here", ShadowToast.getTextOfLatestToast())

        // The connection drops once the next token is issued (a new server knows no token): the
        // order's refusal shows and no pay screen opens.
        wallet.findViewById<View>(R.id.pay_txt).performClick()
        // The test waits until the second payment token has been issued, then waits 300 ms more
        // before replacing the server, so that the order request reaches a server with no token
        // and gets a 401.
        val end = System.currentTimeMillis() + 20000
        while (server.paymentTokens() < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
        Thread.sleep(300)
        server.stop()
        server = StubServer.start()
        assertTrue(waitForDialog().contains("401"))
        // After that refusal, no further pay screen is started.
        assertNull(shadowOf(home).nextStartedActivityForResult)
    }

    @Test
    fun `personal QR needs a four-digit PIN and encodes it with the phone`() {
        val home = startLoggedIn()
        explore(home)
        until("the user in the drawer") { text(home, R.id.userPhone) == mobile }
        home.findViewById<View>(R.id.qr).performClick()
        val qr = next(home)
        assertTrue(qr is GenerateQRActivity)
        val pin = qr.findViewById<EditText>(R.id.pin)
        val generate = qr.findViewById<View>(R.id.generate)
        generate.performClick()
        // This screen refuses with toasts, not dialogs: first for an empty PIN, then for one with
        // three digits, and no QR is drawn until the PIN has four digits.
        assertEquals(app.getString(R.string.must_fill_data), ShadowToast.getTextOfLatestToast())
        pin.setText("123")
        generate.performClick()
        assertEquals(app.getString(R.string.pin_four_digit), ShadowToast.getTextOfLatestToast())
        assertNull(qr.findViewById<ImageView>(R.id.generated_qr).drawable)
        pin.setText("1234")
        generate.performClick()
        // The QR text is the PIN followed by the number without its plus and twelve more digits,
        // all between percent signs.
        assertTrue(qrText(qr.findViewById(R.id.generated_qr)).matches(Regex("%1234201000000001\\d{12}%")))
    }

    @Test
    fun `refusals show the server's message and change nothing`() {
        val home = startLoggedIn()
        val redeem = redeem(home, "Bean Corner Cafe")
        // Zero coins gets past the app's own checks and is refused by the server; closeDialog()
        // then clears the dialog before the next screen.
        redeem.findViewById<EditText>(R.id.amount_et).setText("0")
        redeem.findViewById<View>(R.id.redeem).performClick()
        assertEquals("Enter a valid number of coins", waitForDialog())
        closeDialog()
        val transfer = transfer(home, "Bean Corner Cafe")
        // A code meant for merchant 102 is refused at merchant 101, and neither balance changes.
        transfer.findViewById<EditText>(R.id.code_et).setText("EARN102A")
        transfer.findViewById<View>(R.id.earn).performClick()
        assertEquals("This code is not valid", waitForDialog())
        assertEquals(100, server.coins(mobile, "101"))
        assertEquals(0, server.coins(mobile, "102"))
        assertTrue(server.couponsOf(mobile).isEmpty())
    }

    @Test
    fun `not enough coins or no amount is refused before the server, and no coins hides redeeming`() {
        val home = startLoggedIn()
        val redeem = redeem(home, "Bean Corner Cafe")
        // 101 is one more than the 100 available, 99999999999 is beyond the range of an Int, and
        // an empty amount is refused too. Each refusal is read right after the tap with no wait,
        // because these checks run before any request.
        for ((amount, refusal) in listOf("101" to R.string.not_enough_coins, "99999999999" to R.string.not_enough_coins, "" to R.string.must_fill_data)) {
            redeem.findViewById<EditText>(R.id.amount_et).setText(amount)
            redeem.findViewById<View>(R.id.redeem).performClick()
            assertEquals(app.getString(refusal), dialogMessage())
        }
        // The short wait gives any request that was sent time to land, so the empty coupon list
        // shows that none was sent.
        awhile()
        assertTrue(server.couponsOf(mobile).isEmpty())
        assertEquals(100, server.coins(mobile, "101"))
        // A merchant where the user has 0 coins hides both the amount field and the redeem button.
        val empty = redeem(home, "Morning Cup")
        assertEquals("0", text(empty, R.id.amount))
        assertFalse(empty.findViewById<View>(R.id.amount_et).isShown)
        assertFalse(empty.findViewById<View>(R.id.redeem).isShown)
    }

    @Test
    fun `a used code shows the server's message and adds nothing`() {
        val transfer = transfer(startLoggedIn(), "Bean Corner Cafe")
        transfer.findViewById<EditText>(R.id.code_et).setText("EARN101C")
        transfer.findViewById<View>(R.id.earn).performClick()
        assertEquals("This code was already used", waitForDialog())
        // A code that was already used leaves the balance at 100.
        assertEquals(100, server.coins(mobile, "101"))
    }

    // ---- helpers

    /** Runs the main looper with its clock moving on, so layout passes and animations end. */
    private fun settle() {
        // Moving the clock forward one second lets delayed posts and animations run, which a bare
        // idle() would not do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Lets answers still on their way arrive (half a second). */
    private fun awhile() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The real sleep lets answers from other threads come in between looper runs: ten rounds
        // of 50 ms make about half a second.
        Thread.sleep(50)
    }

    private fun until(what: String, done: () -> Boolean) = waitFor(what) {
        // Each check first moves the looper clock on by 100 ms, so timed work in the app
        // progresses while waitFor polls; the 20-second limit comes from waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        // The walk is depth first: a parent comes before its children, and the children come in
        // index order, which gives layout order.
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /** The texts the user sees under [root], in layout order. */
    private fun shown(root: View): List<String> =
        views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.toList()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Only shown headers count, so the headers of categories that are filtered away are left out.
     */
    private fun headers(root: View): List<String> =
        views(root).filter { it.id == R.id.category_name && it.isShown }.map { (it as TextView).text.toString() }.toList()

    /**
     * The header's name sits inside a row, and the tap is sent to that row.
     */
    private fun header(root: View, name: String): View =
        views(root).first { it.id == R.id.category_name && (it as TextView).text.toString() == name }.parent as View

    /** The shown merchant card named [name], or null. */
    private fun card(root: View, name: String): View? =
        views(root).firstOrNull { it.id == R.id.offer_name && (it as TextView).text.toString() == name && it.isShown }
            ?.let { it.parent.parent as View }

    /** The screen shown last in Home's content frame. */
    private fun top(home: HomeActivity): Fragment? = home.supportFragmentManager.fragments.lastOrNull { it.id == R.id.content_frame }

    /** The view of the Explore screen on top of [home], once its merchants are shown. */
    private fun explore(home: HomeActivity): View {
        // The wait ends only once Bean Corner Cafe's card is shown, so this helper needs Cafes to
        // be open and unfiltered.
        var view: View? = null
        until("Explore's merchants") {
            view = (top(home) as? ExploreFragment)?.view
            view?.let { card(it, "Bean Corner Cafe") } != null
        }
        return view!!
    }

    private fun wallet(home: HomeActivity): View {
        home.findViewById<View>(R.id.wallet).performClick()
        // The fragment is replaced asynchronously, so the helper waits until the wallet is on top.
        until("the wallet screen") { top(home) is WalletFragment }
        return top(home)!!.requireView()
    }

    private fun details(from: Activity, explore: View, name: String): DetailsActivity {
        card(explore, name)!!.performClick()
        // The intent recorded by the card's tap is used to build the details screen.
        return next(from) as DetailsActivity
    }

    private fun redeem(home: HomeActivity, name: String): RedeemCoinsActivity {
        val details = details(home, explore(home), name)
        details.findViewById<View>(R.id.redeem).performClick()
        return next(details) as RedeemCoinsActivity
    }

    private fun transfer(home: HomeActivity, name: String): TransferCoinsActivity {
        val details = details(home, explore(home), name)
        details.findViewById<View>(R.id.earn).performClick()
        return next(details) as TransferCoinsActivity
    }

    /** The gift dialogs shown over [home]. */
    private fun gifts(home: HomeActivity) =
        ShadowDialog.getShownDialogs().count { dialog ->
            generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === home } &&
                dialog.findViewById<View>(R.id.voucher_image) != null
        }

    /** The user taps the latest dialog's button. */
    private fun closeDialog() {
        // The dialog is closed through its own OK button, as a user would close it, and not by
        // dismissing it directly.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok).performClick()
        settle()
    }

    /** The next start of an activity of [type] (for a result or not); other starts are passed over. */
    private fun startedActivity(activity: Activity, type: Class<*>): ShadowActivity.IntentForResult {
        var started: ShadowActivity.IntentForResult? = null
        until("${type.simpleName} started") {
            // Starts of other activities are taken off the queue and dropped until the wanted one
            // appears; when the queue runs dry, the outer wait runs the looper and checks again.
            while (started == null) {
                val next = shadowOf(activity).nextStartedActivityForResult ?: break
                if (next.intent.component?.className == type.name) started = next
            }
            started != null
        }
        return started!!
    }

    private fun swipe(root: View) = views(root).first { it is SwipeRefreshLayout } as SwipeRefreshLayout

    /**
     * Pulls the screen down: what SwipeRefreshLayout does when a pull ends past its threshold (shows
     * the spinner and tells its listener). A drag of dispatched touch events did not get as far as
     * the listener under Robolectric, so the drag itself is not played.
     */
    private fun pull(root: View) {
        val swipe = swipe(root)
        // The listener is read from the private field the class keeps, so the refresh goes through
        // the same callback a finished drag would call.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
        // The spinner is turned on first, so a later isRefreshing of false shows that the app
        // itself turned it off.
        swipe.isRefreshing = true
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** The text of the QR code an image view shows. */
    private fun qrText(image: ImageView): String {
        val bitmap: Bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The ARGB pixels are turned into luminance for ZXing, and decoding throws if no QR code
        // is found, which fails the test.
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    /** The demo user earns a code's coins from another device (a session of its own). */
    private fun serverEarn(code: String, merchantId: String) {
        // Logging in again gives a second token, so the earning happens outside the app's own
        // session.
        val token = post("login", mapOf("mobile" to mobile, "pin" to "1234"))["token"]
        val answer = post("earnPointsWithReceipt", mapOf("token" to token, "MerchantID" to merchantId, "couponCode" to code))
        // Gson reads untyped JSON numbers as Double, so the status code is compared with 100.0.
        assertEquals(100.0, answer["statusCode"])
    }

    @Suppress("UNCHECKED_CAST")
    private fun post(path: String, body: Map<String, Any?>): Map<String, Any?> {
        val connection = URL("https://backend.example:5001/api/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        // An error status makes reading inputStream throw, so any refusal fails the test rather
        // than returning a map.
        return connection.inputStream.reader().use { Gson().fromJson(it, Map::class.java) } as Map<String, Any?>
    }
}
