/*
 * Sends a coupon request for a number of coins and turns the reply into navigation or an error
 * dialog. redeemCoins shows the full-screen loader, stores a GenerateCouponRequest in params and
 * runs RedeemUseCase. Each of the three callbacks hides the loader again.
 */
package com.free.sharecoin.presentation.redeem

import com.free.sharecoin.R
import com.free.sharecoin.data.model.request.GenerateCouponRequest
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.presentation.navigation.BaseNavigationManager
import com.free.sharecoin.usecase.redeem.RedeemUseCase
import com.free.sharecoin.utils.AppUtil
import javax.inject.Inject

class RedeemCoinsViewModel : BaseViewModel() {

    @Inject
    lateinit var redeemUseCase: RedeemUseCase
    override fun start() {
    }

    /**
     * Drops the use case's subscription when the view model stops.
     */
    override fun stop() {
        redeemUseCase.unsubscribe()
    }

    fun redeemCoins(coins: String, id: String?) {
        showFullLoading.value = true
        params.put(
            "generateCoupon",
            GenerateCouponRequest(coins, id)
        )
        redeemUseCase.execute({
            it.onComplete {
                showFullLoading.value = false
                // Code 100 means success, and the reply's message is passed on as the coupon code
                // shown on the next screen.
                if (it.code == 100) {
                    BaseNavigationManager.showRedeemSuccessScreen(coins, it.message)
                } else {
                    // A message that contains "Invalid token", in any letter case, clears the
                    // cached user and restarts at login.
                    if (it.message?.contains("Invalid token", true) == true) {

                        logoutUseCase.clearCachedUser()
                        BaseNavigationManager.showLoginAsRoot()
                    } else {
                        if (AppUtil.isArabic(modelContext)) {
                            errorDialog.value = it.messageAr
                        } else {
                            errorDialog.value = it.message
                        }

                    }
                }
            }
            it.onError {
                showFullLoading.value = false
                // A failure while the network is up is shown as a server error; otherwise it is
                // shown as a missing connection.
                if (AppUtil.isNetworkAvailable(modelContext))
                    errorDialog.value = modelContext.getString(R.string.server_error)
                else
                    errorDialog.value = modelContext.getString(R.string.internet_error)
            }
            it.onCancel {
                showFullLoading.value = false
                errorDialog.value = it.message
            }
        }, params)
    }
}
