/*
 * Moves the user between screens from one process-wide singleton. setCurrentActivity stores the
 * most recent activity as a weak reference, and every screen method builds an explicit intent from
 * it, starts it, and sometimes finishes the caller or clears the task. The section screens instead
 * go through fragmentManager. It must be assigned before any fragment or dialog method runs. Root
 * sections first pop one back-stack entry and then replace the content_frame container, so only
 * one section fragment sits there.
 */
package com.free.sharecoin.presentation.navigation

import android.content.Intent

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.free.sharecoin.R
import com.free.sharecoin.data.model.User
import com.free.sharecoin.data.model.responses.MerchantsResponse
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.changepassword.ChangePasswordActivity
import com.free.sharecoin.presentation.details.DetailsActivity
import com.free.sharecoin.presentation.explore.ExploreFragment
import com.free.sharecoin.presentation.help.HelpAndSupportFragment
import com.free.sharecoin.presentation.home.HomeActivity
import com.free.sharecoin.presentation.invite.InviteFriendFragment
import com.free.sharecoin.presentation.language.LanguageActivity
import com.free.sharecoin.presentation.login.LoginActivity
import com.free.sharecoin.presentation.mobileProblem.AndroidProblemActivity
import com.free.sharecoin.presentation.notifications.NotificationsFragment
import com.free.sharecoin.presentation.profile.ProfileActivity
import com.free.sharecoin.presentation.qr.GenerateQRActivity
import com.free.sharecoin.presentation.redeem.RedeemCoinsActivity
import com.free.sharecoin.presentation.redeem.RedeemCoinsSuccessActivity
import com.free.sharecoin.presentation.redeem.TransferCoinsActivity
import com.free.sharecoin.presentation.register.RegisterActivity
import com.free.sharecoin.presentation.resetpassword.ResetPasswordActivity
import com.free.sharecoin.presentation.search.SearchFragment
import com.free.sharecoin.presentation.settings.SettingsFragment
import com.free.sharecoin.presentation.splash.SplashActivity
import com.free.sharecoin.presentation.storeProblem.StoreProblemActivity
import com.free.sharecoin.presentation.tutorial.TutorialActivity
import com.free.sharecoin.presentation.verifyMobile.VerifyAccountActivity
import com.free.sharecoin.presentation.wallet.WalletFragment

import java.lang.ref.WeakReference
import kotlin.system.exitProcess

object BaseNavigationManager {

    /**
     * Weak, so the singleton does not keep a finished activity alive: get() returns null once it
     * is collected, and the nullable type also lets null be registered. In the one-line launchers
     * the safe call then skips both building the intent and starting it.
     */
    private var currentActivity: WeakReference<BaseActivity<*>?>? = null
    /**
     * Shared by every fragment and dialog method here; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentManager: FragmentManager

    /**
     * Each call overwrites the previous registration, so all later navigation starts from
     * whichever activity called this last.
     */
    fun setCurrentActivity(baseActivity: BaseActivity<*>?) {
        currentActivity = WeakReference(baseActivity)
    }


    /**
     * Only showInviteFriendScreen uses this; it commits with commit(), which throws if the
     * activity has already saved its state, whereas addFragment tolerates that case.
     */
    private fun replaceFragment(containerViewId: Int, fragment: Fragment, isBackable: Boolean) {
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(containerViewId, fragment)
        if (isBackable)
            transaction.addToBackStack(null)
        transaction.commit()
    }

    private fun addFragment(containerViewId: Int, fragment: Fragment, isBackable: Boolean, tag: String?) {
        val transaction = fragmentManager.beginTransaction()
        // Replaces whatever the container holds, so switching sections leaves one fragment in it.
        if (tag == null)
            transaction.replace(containerViewId, fragment)
        else
            transaction.replace(containerViewId, fragment, tag)

        // Every caller here passes false, so section switches are not undone by Back.
        if (isBackable)
            transaction.addToBackStack(null)
        // Lets the switch run even after state was saved, at the cost that the change may be
        // dropped if the activity is later restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * show() adds the dialog to this transaction and commits it itself; with the back-stack entry
     * added first, Back pops the transaction and so dismisses the dialog.
     */
    fun showDialogFragment(fragment: DialogFragment, isBackable: Boolean, tag: String?) {
        val transaction = fragmentManager.beginTransaction()
        if (isBackable)
            transaction.addToBackStack(null)
        fragment.show(transaction, tag)
    }


    private fun addRootFragment(containerViewId: Int, fragment: Fragment, isBackable: Boolean, tag: String?) {
        // Synchronously pops the top back-stack entry, if any, before the new fragment takes the
        // container's place.
        fragmentManager.popBackStackImmediate()
        // Because sections are added with isBackable false, the popped entry can only be one left
        // by another backable transaction, such as a dialog from showDialogFragment.
        addFragment(containerViewId, fragment, isBackable, tag)
    }

    fun showTutorialScreen() {
        // finish() only schedules destruction, so the same activity can still start the tutorial
        // on the next line.
        currentActivity?.get()?.finish()
        currentActivity?.get()?.startActivity(Intent(currentActivity?.get(), TutorialActivity::class.java))
    }

    /**
     * Starting first and then finishing drops the caller from the back stack, so Back from Home
     * does not return to it.
     */
    fun showHome() {
        currentActivity?.get()?.startActivity(Intent(currentActivity?.get(), HomeActivity::class.java))
        currentActivity?.get()?.finish()
    }

    fun showLogin() {
        currentActivity?.get()?.startActivity(Intent(currentActivity?.get(), LoginActivity::class.java))
        currentActivity?.get()?.finish()
    }

    /**
     * Same target as showRegister, but the current screen is finished so it cannot be returned to.
     */
    fun destroyVerify() {
        currentActivity?.get()?.startActivity(Intent(currentActivity?.get(), RegisterActivity::class.java))
        currentActivity?.get()?.finish()
    }

    fun showSplash() {
        currentActivity?.get()?.startActivity(Intent(currentActivity?.get(), SplashActivity::class.java))
        currentActivity?.get()?.finish()
    }

    /**
     * The caller stays underneath, so Back returns to it.
     */
    fun showRegister() {
        currentActivity?.get()?.startActivity(Intent(currentActivity?.get(), RegisterActivity::class.java))
    }

    fun showExplore() {
        addRootFragment(R.id.content_frame, ExploreFragment(), false, null)
    }

    fun showProfile() {
        currentActivity?.get()?.startActivity(Intent(currentActivity?.get(), ProfileActivity::class.java))
    }

    fun showGenerate() {
        currentActivity?.get()?.startActivity(Intent(currentActivity?.get(), GenerateQRActivity::class.java))
    }

    fun showSettings() {
        addRootFragment(R.id.content_frame, SettingsFragment(), false, null)
    }

    fun showNotifications() {
        addRootFragment(R.id.content_frame, NotificationsFragment(), false, null)
    }

    fun showSearch() {
        addRootFragment(R.id.content_frame, SearchFragment(), false, null)
    }

    fun showWallet() {
        addRootFragment(R.id.content_frame, WalletFragment(), false, null)
    }

    fun showHelp() {
        addRootFragment(R.id.content_frame, HelpAndSupportFragment(), false, null)
    }

    fun showDetails(item: MerchantsResponse.MerchantItem) {
        // Unlike the one-line launchers, the intent is built before the activity is checked, and
        // putExtra compiling here requires MerchantItem to be Parcelable or Serializable.
        val intent = Intent(currentActivity?.get(), DetailsActivity::class.java)
        // The receiver must read the key "item".
        intent.putExtra("item", item)
        currentActivity?.get()?.startActivity(intent)
    }

    fun showTransferScreen(id: String) {
        val intent = Intent(currentActivity?.get(), TransferCoinsActivity::class.java)
        intent.putExtra("id", id)
        currentActivity?.get()?.startActivity(intent)
    }

    fun showRedeemSuccessScreen(coins: String?, redeemCode: String?) {
        val intent = Intent(currentActivity?.get(), RedeemCoinsSuccessActivity::class.java)
        intent.putExtra("redeemedCoins", coins)
        intent.putExtra("redeemCode", redeemCode)
        currentActivity?.get()?.startActivity(intent)
    }


    fun showRedeemScreen(coins: Int?, id: String?) {
        val intent = Intent(currentActivity?.get(), RedeemCoinsActivity::class.java)
        // An Int? binds to the Serializable overload, so a null count is stored as null and a
        // reader asking for an int gets its default value.
        intent.putExtra("coins", coins)
        intent.putExtra("id", id)
        currentActivity?.get()?.startActivity(intent)
    }

    fun restartApp(){
        val i = Intent(currentActivity?.get(), SplashActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes every activity in the task, and exitProcess(0) then
        // ends this process right after the request, so the splash starts in a fresh process with
        // all singletons, this one included, reset.
        currentActivity?.get()?.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        exitProcess(0)
    }

    fun showLanguageScreen(isSettings: Boolean){
        val intent = Intent(currentActivity?.get(), LanguageActivity::class.java)
        // The receiver must read the flag under the exact key isSettings.
        intent.putExtra("isSettings",isSettings)
        currentActivity?.get()?.startActivity(intent)
    }

    fun showInviteFriendScreen(){
        // The only section that skips the back-stack pop done by addRootFragment.
        replaceFragment(R.id.content_frame, InviteFriendFragment(), false)
    }

    fun showChangePassword() {
        currentActivity?.get()?.startActivity(Intent(currentActivity?.get(), ChangePasswordActivity::class.java))
    }

    fun showResetPassword() {
        currentActivity?.get()?.startActivity(Intent(currentActivity?.get(), ResetPasswordActivity::class.java))
    }

    fun showLoginAsRoot() {
        // Clearing the task removes the caller along with every other activity, so no finish()
        // call is needed and Login becomes the only screen.
        currentActivity?.get()?.startActivity(Intent(currentActivity?.get(), LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    fun showStoreProblem() {
        currentActivity?.get()?.startActivity(Intent(currentActivity?.get(), StoreProblemActivity::class.java))
    }

    fun showAndroidProblem() {
        currentActivity?.get()?.startActivity(Intent(currentActivity?.get(), AndroidProblemActivity::class.java))
    }

    fun showVerificationScreen(otp: String?, user: User) {
        // The User is sent as separate extras rather than as one object, so the receiver must read
        // each key with the same casing; the OTP key is lowercase, unlike the field keys.
        val intent = Intent(currentActivity?.get(), VerifyAccountActivity::class.java)
        intent.putExtra("user_otp",otp)
        intent.putExtra("USER_NAME",user.name)
        intent.putExtra("USER_PHONE",user.phone)
        intent.putExtra("USER_PIN",user.pin)
        intent.putExtra("USER_PHOTO",user.photo)
        intent.putExtra("USER_PROMO",user.promoterCode)
        intent.putExtra("USER_GENDER",user.gender)
        intent.putExtra("USER_EMAIL",user.email)
        currentActivity?.get()?.startActivity(intent)
    }
}
