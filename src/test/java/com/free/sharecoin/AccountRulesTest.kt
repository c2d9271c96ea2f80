/*
 * Drives the account screens through their refusals and checks that each refusal leaves the
 * server's records unchanged. Each test builds a screen in English through screen(), fills its
 * fields with type(), taps with click(), and checks the dialog text with dialogShows().
 * dialogShows() dismisses every dialog it checks, so the next wait does not pick up a dialog that
 * is already answered. Local checks are proved to run before any request by asking the server
 * afterwards, for example that no OTP or session exists for the number.
 */
package com.free.sharecoin

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.free.sharecoin.presentation.changepassword.ChangePasswordActivity
import com.free.sharecoin.presentation.language.LanguageActivity
import com.free.sharecoin.presentation.login.LoginActivity
import com.free.sharecoin.presentation.register.RegisterActivity
import com.free.sharecoin.presentation.resetpassword.ResetPasswordActivity
import com.free.sharecoin.presentation.tutorial.TutorialActivity
import com.free.sharecoin.presentation.verifyMobile.VerifyAccountActivity
import com.hbb20.CountryCodePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The error paths and rules the account jobs rest on. */
class AccountRulesTest : AppTest() {

    @Test
    fun `first run refuses no choice and accepts English`() {
        // With no language stored yet, the launcher opens the language screen rather than the
        // tutorial.
        val language = startApp() as LanguageActivity
        // Continuing with no language picked shows the error and stays on the screen, so the start
        // queue is still empty for next() below.
        language.findViewById<View>(R.id.continue_container).performClick()
        dialogShows(language.getString(R.string.choose_language_error))
        language.findViewById<View>(R.id.english).performClick()
        language.findViewById<View>(R.id.continue_container).performClick()
        assertTrue(next(language) is TutorialActivity)
        // The choice is kept under the key "language" in the app's preference file, the same key
        // screen() writes.
        assertEquals("en", prefs().getString("language", null))
    }

    @Test
    fun `login - empty fields, a wrong PIN in English and Arabic, an emptied phone`() {
        val login = screen(LoginActivity::class.java)
        login.click(R.id.login)
        dialogShows(login.getString(R.string.must_fill_data))

        // Code 20 with "01000000001" reaches the server as "+201000000001", with the leading zero
        // dropped, as the session check at the end shows.
        login.findViewById<CountryCodePicker>(R.id.country_picker).setCountryForPhoneCode(20)
        login.type(R.id.phone, "01000000001")
        login.type(R.id.pin, "9999")
        login.click(R.id.login)
        dialogShows("Wrong mobile number or PIN")

        // The empty-field check runs again on every tap, not only on the first one.
        login.type(R.id.phone, "")
        login.click(R.id.login)
        dialogShows(login.getString(R.string.must_fill_data))

        login.type(R.id.phone, "01000000001")
        // The language is changed in preferences without rebuilding the screen, so the next
        // request's message follows the stored language at the time of the tap.
        prefs().edit().putString("language", "ar").commit()
        login.click(R.id.login)
        dialogShows("رقم الهاتف أو الرقم السري غير صحيح")
        // None of the four attempts opened a session for the number.
        assertEquals(0, server.sessions("+201000000001"))
    }

    @Test
    fun `register - required fields, PIN of four digits confirmed, an unknown promoter code`() {
        val register = screen(RegisterActivity::class.java)
        register.findViewById<CountryCodePicker>(R.id.country_picker).setCountryForPhoneCode(20)
        register.type(R.id.email, "new@mail.example")
        register.type(R.id.phone, "01000000077")
        register.type(R.id.pin, "5678")
        register.type(R.id.confirm_pin, "5678")
        // Every field except the name is filled, and that is enough to be refused.
        register.click(R.id.create)
        dialogShows(register.getString(R.string.must_fill_data))

        register.type(R.id.name, "New Member")
        register.type(R.id.pin, "567")
        register.type(R.id.confirm_pin, "567")
        register.click(R.id.create)
        dialogShows(register.getString(R.string.pin_four_digit))

        register.type(R.id.pin, "5678")
        register.type(R.id.confirm_pin, "5679")
        register.click(R.id.create)
        dialogShows(register.getString(R.string.pin_not_confirmed))
        // A PIN that is too short or not confirmed is refused before any OTP is requested for the
        // number.
        assertNull(server.otpFor("+201000000077"))

        register.type(R.id.confirm_pin, "5678")
        // An unknown promoter code is not checked here: the flow reaches verification, and the
        // refusal comes only after the OTP is entered.
        register.type(R.id.promoterCode, "NOPE9999")
        register.click(R.id.create)
        val verify = waitForNext(register) as VerifyAccountActivity
        verify.type(R.id.pin_view, server.otpFor("+201000000077"))
        verify.click(R.id.verify_btn)
        dialogShows("Invalid promotion code")
        assertNull(server.profileOf("+201000000077"))
    }

    @Test
    fun `reset PIN - an empty phone, a phone and e-mail of different accounts`() {
        val reset = screen(ResetPasswordActivity::class.java)
        reset.click(R.id.reset_password)
        dialogShows(reset.getString(R.string.must_fill_data))
        reset.findViewById<CountryCodePicker>(R.id.country_picker).setCountryForPhoneCode(20)
        reset.type(R.id.phone, "01000000001")
        reset.type(R.id.email, "second@mail.example")
        reset.click(R.id.reset_password)
        dialogShows("This mobile number and e-mail do not belong to one account")
        // The PIN of the first account stays "1234", so the mismatched phone and e-mail reset
        // nothing.
        assertEquals("1234", server.profileOf("+201000000001")["pin"])
    }

    @Test
    fun `change PIN - empty fields, four digits, confirmation, a wrong old PIN`() {
        login()
        val change = screen(ChangePasswordActivity::class.java)
        change.click(R.id.change_passord)
        dialogShows(change.getString(R.string.must_fill_data))

        change.type(R.id.old_password, "1234")
        change.type(R.id.new_password, "567")
        change.type(R.id.confirm_new_password, "567")
        change.click(R.id.change_passord)
        dialogShows(change.getString(R.string.pin_four_digit))

        // The confirmation still holds "567", so the new PIN no longer matches it.
        change.type(R.id.new_password, "5678")
        change.click(R.id.change_passord)
        dialogShows(change.getString(R.string.pin_not_confirmed))

        change.type(R.id.old_password, "9999")
        change.type(R.id.confirm_new_password, "5678")
        change.click(R.id.change_passord)
        dialogShows("The old PIN is wrong")
        assertEquals("1234", server.profileOf("+201000000001")["pin"])
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Shows [type] in English, as the app shows it once English is chosen. */
    private fun <T : Activity> screen(type: Class<T>): T {
        // The language is stored before the activity is built, so the screen is created in
        // English.
        prefs().edit().putString("language", "en").commit()
        return Robolectric.buildActivity(type).setup().get()
    }

    private fun dialogShows(expected: String) {
        waitForDialog()
        assertEquals(expected, dialogMessage())
        // Dismissing matters because dialogMessage() ignores a latest dialog that is not showing,
        // which keeps the next wait from matching this one.
        ShadowDialog.getLatestDialog().dismiss()
    }
}
