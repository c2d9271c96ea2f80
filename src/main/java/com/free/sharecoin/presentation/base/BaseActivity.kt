/*
 * Provides a common activity base that sets the subclass layout, connects the view model's
 * LiveData to error and success dialogs and a GIF loading indicator, and keeps the app language in
 * sync. onCreate fixes the order: content view, language, progress bar lookup, navigation
 * registration, then initializeViewModel, initView and subscribeLiveData, so a subclass must
 * assign baseViewModel inside initializeViewModel for observers to attach. The language code lives
 * under the "language" key of the private "app_file" preferences. attachBaseContext reads it to
 * wrap the context, onStart and onRestart read it to set layout direction, and setLayoutLanguage
 * writes it. The view model is started in onPostCreate and stopped in onDestroy.
 */
package com.free.sharecoin.presentation.base

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.multidex.MultiDex

import com.free.sharecoin.R
import com.free.sharecoin.dagger.AppComponent
import com.free.sharecoin.dagger.AppModule
import com.free.sharecoin.dagger.DaggerAppComponent
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.utils.BounsAnimation
import com.free.sharecoin.utils.CustomAlertDialog
import com.free.sharecoin.utils.language.LocalHelper
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller

import java.security.NoSuchAlgorithmException
import java.util.Locale

import javax.net.ssl.SSLContext

import pl.droidsonroids.gif.GifImageView

import timber.log.Timber

abstract class BaseActivity<T : BaseViewModel?> : AppCompatActivity(),BaseView {

    /**
     * Set by subclasses in initializeViewModel; while null, no LiveData is observed and start and
     * stop are skipped.
     */
    protected var baseViewModel: T? = null

    /**
     * Looked up by R.id.progress_bar once the layout is set; if the layout has no such view it
     * stays null and showLoading changes nothing.
     */
    private var progressBar: GifImageView? = null

    /**
     * Builds a new component on every call, backed by the application context rather than this
     * activity.
     */
    protected fun initializeDagger(): AppComponent {
        return DaggerAppComponent.builder()
            .appModule(AppModule(applicationContext))
            .build()
    }

    abstract fun getContainerId(): Int

      protected abstract fun getLayoutId(): Int

    protected abstract fun initializeViewModel()

    protected open fun initView() {}

    fun showError(error: String?) {
        CustomAlertDialog.show(this, error, CustomAlertDialog.Type.ERROR, null, null)
    }

    /**
     * Passed to the success dialog on every successDialog emission, so assign it before the view
     * model posts a success message.
     */
    var dialogDissmissAction: (() -> Unit)? = null
    fun showSuccess(msg: String, block : (() -> Unit)?) {
        CustomAlertDialog.show(this, msg, CustomAlertDialog.Type.SUCCESS, null, block)
    }

    /**
     * connected true shows frameLayout and hides linearLayout; false does the reverse.
     */
    protected fun NetworkAnimationView(frameLayout: FrameLayout, linearLayout: LinearLayout, connected: Boolean) {
        if (connected) {
            // show item list
            frameLayout.setVisibility(View.VISIBLE)
            linearLayout.setVisibility(View.GONE)

        } else {
            // show network message
            frameLayout.setVisibility(View.GONE)
            linearLayout.setVisibility(View.VISIBLE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the progress bar lookup and before the subclass's initView
        // searches for views.
        setContentView(getLayoutId())
        LocalHelper.changeLanguage(this);
        progressBar = findViewById(R.id.progress_bar)
        supportActionBar?.hide()
        // Repeated in onStart, so BaseNavigationManager always holds the activity that most
        // recently started, together with its fragment manager.
        setCurrentActivity()
        // subscribeLiveData reads baseViewModel, so initializeViewModel must run before it.
        initializeViewModel()
        initView()
        subscribeLiveData()
        MultiDex.install(this);
        initializeSSLContext(this);
    }

    /**
     * Every failure is caught and printed, so onCreate goes on even when the Play Services
     * provider cannot be installed.
     */
    open fun initializeSSLContext(mContext: Context) {
        try {
            SSLContext.getInstance("TLSv1.2")

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        try {
            ProviderInstaller.installIfNeeded(mContext.getApplicationContext())
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()

        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }

    }

    private fun setCurrentActivity() {
        BaseNavigationManager.setCurrentActivity(this)
        BaseNavigationManager.fragmentManager = supportFragmentManager

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate has finished, so observers are already attached when the view model
        // begins its work.
        if (baseViewModel != null)
            baseViewModel!!.start()
    }

    override fun onBackPressed() {
        // Ends this activity directly instead of calling the default back behaviour.
        this.finish()
    }

    /**
     * Captured in onStart from the current resources and compared in onRestart to detect a
     * language change made while this activity was stopped.
     */
    private var mCurrentLocale: Locale? = null
    override fun onRestart() {
        super.onRestart()
        // getLocale turns the stored code into a Locale, defaulting to "en"; e.g. after switching
        // to "ar" on another screen it returns Locale("ar"), which differs from the saved locale,
        // so recreate reloads the resources.
        val locale: Locale = getLocale(this)
        val shared : SharedPreferences = applicationContext.getSharedPreferences("app_file",Context.MODE_PRIVATE);
        val  lan : String? = shared.getString("language",null);

        // Direction is applied again before the recreate check.
        if (lan != null) setLayoutLanguage(lan,applicationContext)
        if (locale != mCurrentLocale) {
            mCurrentLocale = locale
            recreate()
        }
    }

    override fun onStart() {
        super.onStart()
        setCurrentActivity()
        val shared : SharedPreferences = applicationContext.getSharedPreferences("app_file",Context.MODE_PRIVATE);
        val  lan : String? = shared.getString("language",null);
        mCurrentLocale = this.getResources()
            .getConfiguration().locale
        if (lan != null) setLayoutLanguage(lan,applicationContext)

    }


    /**
     * "ar" sets the window decor and content root to right-to-left; any other code sets
     * left-to-right. The code is then stored with commit, which writes synchronously, so a read
     * right afterwards sees the new value.
     */
    open fun setLayoutLanguage( language : String  , context : Context) {
        Timber.e("New Shared "+language)
        if (language.equals("ar")) {
            window
                .decorView
                .layoutDirection = View.LAYOUT_DIRECTION_RTL
            val view = findViewById<View>(android.R.id.content)
            ViewCompat.setLayoutDirection(view.rootView, ViewCompat.LAYOUT_DIRECTION_RTL)
        } else {
            window
                .decorView
                .layoutDirection = View.LAYOUT_DIRECTION_LTR
            val view = findViewById<View>(android.R.id.content)
            ViewCompat.setLayoutDirection(
                view.rootView,
                ViewCompat.LAYOUT_DIRECTION_LTR
            )
        }

        val prefs: SharedPreferences = context.getSharedPreferences("app_file",Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString("language", language)
        editor.commit()
    }
   /**
    * Builds a Locale from the stored code, or from "en" when none has been saved.
    */
   open fun getLocale(context: Context?): Locale {
        val shared: SharedPreferences? = context?.getSharedPreferences("app_file", Context.MODE_PRIVATE)
        val lan : String?  = if (context != null && shared != null) shared.getString("language","en") else null;
        return Locale(lan!!);

    }

    /**
     * True once any language code has been stored, for example by setLayoutLanguage.
     */
    fun isLanguageSelectedBefore(context: Context): Boolean {
        val shared : SharedPreferences = context.getSharedPreferences("app_file",Context.MODE_PRIVATE);
        val lan : String? = shared.getString("language",null);
        return if (lan != null) true else false
    }

    /**
     * Runs before onCreate, so wrapping the base context here makes resources resolve in the
     * stored language (default "en") from the first inflation.
     */
    override fun attachBaseContext(base: Context) {
        val shared : SharedPreferences = base.getSharedPreferences("app_file",Context.MODE_PRIVATE);
        val  lan : String? = shared.getString("language","en");
        super.attachBaseContext(LocalHelper.getContextWrapper(base , lan!!))
    }

    override fun onDestroy() {
        super.onDestroy()
        baseViewModel?.stop()
    }

    protected open fun StartButtonAnimation(btn: Button) {
        val myAnim = AnimationUtils.loadAnimation(this, R.anim.btn_animation);
        // Replaces the XML animation's interpolator with BounsAnimation built from these two
        // values.
        val interpolator = BounsAnimation(0.2, 20.0);
        myAnim.setInterpolator(interpolator);
        btn.startAnimation(myAnim);
    }

    /**
     * Observers are tied to this activity's lifecycle, so messages arrive only while it is started
     * and stop after destroy; overrides should call super to keep dialogs and loading.
     */
    protected open fun subscribeLiveData() {
        baseViewModel?.errorDialog?.observe(this, Observer {
            showError(it)
        })

        baseViewModel?.successDialog?.observe(this, Observer {
            showSuccess(it,dialogDissmissAction)
        })

        baseViewModel?.showFullLoading?.observe(this, Observer {
            showLoading(it)
        })
    }


    /**
     * true shows the progress bar; false hides it with GONE so it takes no space.
     */
    protected open fun showLoading(isLoading: Boolean?) {
        if (isLoading!!) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }
    }


}
