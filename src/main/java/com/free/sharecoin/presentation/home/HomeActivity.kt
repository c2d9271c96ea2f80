/*
 * Runs the home screen: a side drawer whose entries set the toolbar title and ask
 * BaseNavigationManager to show a screen in the content frame. Its view model comes from a custom
 * factory that injects it before use. The user data it loads fills the drawer header. A Firebase
 * listener on "notifications" keeps the child count in count and posts to NOTIFICATION_ITEM, whose
 * observer shows or hides the badge by comparing count with the saved "NOTIFY_NUM" preference.
 * Back on the explore screen asks to close the app; on any other screen it returns home.
 */
package com.free.sharecoin.presentation.home

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.free.sharecoin.R
import com.free.sharecoin.data.model.User
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.explore.ExploreFragment
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.utils.AppUtil
import com.free.sharecoin.utils.network.NetworkConnectivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import kotlinx.android.synthetic.main.layout_home.*

import kotlin.system.exitProcess

import timber.log.Timber

/**
 * Both parameters have defaults, so Kotlin also generates a no-argument constructor, which is what
 * the platform uses to create activities.
 */
class HomeActivity(
    private val layoutId: Int = R.layout.layout_home,
    private val containerId: Int = R.id.content_frame
) : BaseActivity<HomeViewModel>() {
    private var networkConnectivity: NetworkConnectivity? = null
    private lateinit var prefs: SharedPreferences
    var status: Boolean = false

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getContainerId(): Int {
        return containerId
    }

    override fun initializeViewModel() {
        baseViewModel = (
            ViewModelProvider(this, object : ViewModelProvider.Factory {
                // Rejects any class HomeViewModel cannot be assigned to, then injects the new
                // instance so its dependencies are set before the provider hands it out; the cast
                // to T is unchecked.
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    if (!modelClass.isAssignableFrom(HomeViewModel::class.java)) {
                        throw IllegalArgumentException("ViewModel Not Found")
                    }
                    val viewModel = HomeViewModel()
                    initializeDagger().inject(viewModel)
                    return viewModel as T
                }

            }).get(HomeViewModel::class.java)
        )
    }

    companion object {

        const val ar_help = "المساعدة و الدعم"
        const val ar_invite = "دعوة صديق"
        const val ar_wallet = "المحفظة"
        const val ar_notifications = "الاشعارات"
        const val ar_settings = "الاعدادات"
        const val ar_home = "الرئيسية"
        const val ar_logout = "تسجيل الخروج"
        const val ar_qr = "استخراج الكود"


        /**
         * Empty until the user observer runs; the QR entry stays inert while it is empty.
         */
        var userPhoneForTicket = ""

        /**
         * Lives in the companion, so it is shared by every instance; the observer ignores the
         * posted value and recomputes from count and prefs, so a post only acts as a trigger.
         */
        var NOTIFICATION_ITEM = MutableLiveData<Int>()

    }

    /**
     * Last child count seen under "notifications".
     */
    var count = 0

    override fun initView() {
        super.initView()
        // prefs must be assigned before observeNotification runs, because the lateinit field is
        // read inside the observer.
        prefs = getSharedPreferences("app_file", Context.MODE_PRIVATE)


        // When invoked, this action sends the user to the login screen.
        dialogDissmissAction = {
            BaseNavigationManager.showLogin()
        }
        // Sampled once here; it does not follow later network changes.
        status = AppUtil.isNetworkAvailable(this)
        if (AppUtil.isArabic(this))
            menu_icon.setImageResource(R.drawable.menu_arabic)
        observeNotification()
        setupToolbar()
        setupSideMenuActions()
        networkConnectivity = NetworkConnectivity(this@HomeActivity)

        showHome()
        baseViewModel?.getUser()
    }

    fun observeNotification() {
        NOTIFICATION_ITEM.observe(this, Observer {
            Timber.e("Prefs "+prefs.getInt("NOTIFY_NUM",0))
            // Unread count, e.g. count 7 with NOTIFY_NUM 5 gives 2 and shows the badge; with
            // NOTIFY_NUM 9 it gives -2, which hides it.
            val notifyNum = count-prefs.getInt("NOTIFY_NUM",0)

            if(notifyNum <= 0){
                notify_linear.visibility = View.GONE
            }else {
                notify_linear.visibility = View.VISIBLE
                notification_num.text = notifyNum.toString()
            }
        })
    }

    private fun countNotifications(){

        val myRef = FirebaseDatabase.getInstance().getReference("notifications")
        // A value listener fires once with the current data and again on every change, so the
        // badge follows new notifications live.
        myRef.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    count = snapshot.childrenCount.toInt()
                    NOTIFICATION_ITEM.value = count-prefs.getInt("NOTIFY_NUM",0)
                    Timber.e("Count "+count)
                }


                override fun onCancelled(error: DatabaseError) {
                   // Resets count without posting, so the badge keeps its last state until the
                   // next trigger.
                   count = 0
                }

            })


    }


    private fun setupSideMenuActions() {
        // Only Arabic swaps in the hard-coded labels; other locales keep the labels from the
        // layout.
        if(AppUtil.isArabic(this)) {
            drawer_help_id.text = ar_help
            drawer_invite_id.text = ar_invite
            drawer_wallet_id.text = ar_wallet
            drawer_notify_id.text = ar_notifications
            drawer_setting_id.text = ar_settings
            drawer_home_id.text = ar_home
            drawer_logout_id.text = ar_logout
            drawer_qr_id.text = ar_qr

        }
        home.setOnClickListener { showHome() }
        wallet.setOnClickListener { showWallet() }
        notifications.setOnClickListener { showNotifications() }
        settings.setOnClickListener { showSettings() }
        help.setOnClickListener { showHelp() }
        logout.setOnClickListener { doLogout() }
        invite.setOnClickListener { showInvite() }
        // Generating a code needs the phone number, so this tap does nothing until the user has
        // loaded.
        qr.setOnClickListener { if (userPhoneForTicket.length > 0) BaseNavigationManager.showGenerate()  }
    }

    override fun subscribeLiveData() {
        super.subscribeLiveData()

        countNotifications()


        baseViewModel?.userLiveData?.observe(this@HomeActivity,
            Observer<User> {
                // The non-null assertions throw if the drawer header lacks these views.
                nav_view.findViewById<TextView>(R.id.username)!!.text = it?.name
                userPhoneForTicket = it?.phone.toString()
                nav_view.findViewById<TextView>(R.id.userPhone)!!.text = it?.phone
                    Timber.e("From Observer "+ "http://" + it?.photo)
                    Glide.with(this@HomeActivity)
                        .load("http://" + it?.photo)
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .apply(RequestOptions().error(R.drawable.my_sharee_coin))
                        .into(myProfileImage)

            })
    }

    fun updateCoinsInMenu(value: Int?) {
        // Because value is nullable, a null here is shown as the text "null" before the coin
        // label.
        coins_menu.text = "$value ${getString(R.string.wallet_coin)}"
    }

    fun changeTitle(value: String) {
        home_title.text = value
    }

    /**
     * Each show function closes the drawer, sets the title, then navigates; this one also runs at
     * start-up and whenever back is pressed away from the explore screen.
     */
    private fun showHome() {
        drawer_layout.closeDrawer(GravityCompat.START)
        if(AppUtil.isArabic(this)) home_title.text = ar_home
        else
            home_title.text = getString(R.string.drawer_home)
        BaseNavigationManager.showExplore()
    }

    private fun doLogout() {
        // The logout view is passed along to the view model.
        baseViewModel?.logout(logout)
    }

    private fun showHelp() {
        drawer_layout.closeDrawer(GravityCompat.START)
        if(AppUtil.isArabic(this)) home_title.text = ar_help
        else
            home_title.text = getString(R.string.drawer_help)
        BaseNavigationManager.showHelp()
    }

    private fun showSettings() {
        drawer_layout.closeDrawer(GravityCompat.START)
        if(AppUtil.isArabic(this)) home_title.text = ar_settings
        else
            home_title.text = getString(R.string.drawer_setting)
        BaseNavigationManager.showSettings()
    }

    private fun showNotifications() {
        drawer_layout.closeDrawer(GravityCompat.START)
        if(AppUtil.isArabic(this)) home_title.text = ar_notifications
        else
            home_title.text = getString(R.string.drawer_notify)

        BaseNavigationManager.showNotifications()
    }

    private fun showWallet() {
        drawer_layout.closeDrawer(GravityCompat.START)
        if(AppUtil.isArabic(this)) home_title.text = ar_wallet
        else
            home_title.text = getString(R.string.drawer_wallet)

        BaseNavigationManager.showWallet()
    }

    private fun showInvite() {
        drawer_layout.closeDrawer(GravityCompat.START)
        if(AppUtil.isArabic(this)) home_title.text = ar_invite
        else
            home_title.text = getString(R.string.drawer_invite)
        BaseNavigationManager.showInviteFriendScreen()
    }

    private fun setupToolbar() {
        // The default navigation icon is removed; menu_icon takes its place as the drawer toggle.
        myToolbar.navigationIcon  = null
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setHomeButtonEnabled(false)
        }


        menu_icon.setOnClickListener { toggleDrawer() }
    }

    fun toggleDrawer() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)

        } else {
            drawer_layout.openDrawer(GravityCompat.START)
        }
    }


    override fun onBackPressed() {

        val currentFragment=supportFragmentManager.findFragmentById(getContainerId())
        // Only the explore screen asks to close the app; any other fragment returns home rather
        // than popping the back stack.
        if (currentFragment is ExploreFragment) {
            AlertDialog.Builder(this)
                .setMessage(R.string.close_app_desc)
                .setTitle(R.string.close_app_title)
                .setNegativeButton(R.string.ok_title){dialog, id ->
                    dialog.dismiss()
                    // After the default back handling and finish, exitProcess(0) ends the whole
                    // process, not only this activity.
                    super.onBackPressed()
                    finish()
                    exitProcess(0)
                }
                .show()

        } else {
            showHome()
        }
    }

}
