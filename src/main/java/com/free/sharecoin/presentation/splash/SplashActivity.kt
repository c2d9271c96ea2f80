/*
 * Splash screen that builds its SplashViewModel through an inline factory and observes its splash
 * signal. When the signal arrives it picks the next screen: home if a language was chosen before
 * and the user is logged in, tutorial if a language was chosen but nobody is logged in, and
 * language selection otherwise. It then finishes itself.
 */
package com.free.sharecoin.presentation.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.free.sharecoin.R
import com.free.sharecoin.presentation.base.BaseActivity
import com.free.sharecoin.presentation.navigation.BaseNavigationManager

class SplashActivity(
    private val layoutId: Int = R.layout.layout_splash,
    private val containerId: Int = 0
) : BaseActivity<SplashViewModel>() {

    override fun getContainerId() = containerId

    override fun getLayoutId() = layoutId

    override fun initializeViewModel() {
        baseViewModel =
            ViewModelProvider(this, object : ViewModelProvider.Factory {
                // This factory only builds SplashViewModel; asking it for any other class reaches
                // the IllegalArgumentException below.
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
                        return SplashViewModel().apply {
                            // Injection runs before the instance is returned, so userUseCase is
                            // set before start, stop or isLoggedIn can touch it.
                            initializeDagger().inject(this)
                        } as T
                    }

                    throw IllegalArgumentException("ViewModel Not Found")
                }
            }).get(SplashViewModel::class.java)
    }

    override fun subscribeLiveData() {
        super.subscribeLiveData()
        baseViewModel?.let { viewModel ->
            viewModel.splashActionLiveData?.observe(this, {
                if (isLanguageSelectedBefore(this@SplashActivity)) {
                    // The !! throws if baseViewModel is null at this point.
                    if (baseViewModel?.isLoggedIn()!!) {
                        BaseNavigationManager.showHome()
                    } else {
                        BaseNavigationManager.showTutorialScreen()
                    }
                } else {
                    BaseNavigationManager.showLanguageScreen(false)
                }
                // Runs after whichever of the three screens was shown.
                finish()
            })
        }
    }
}
