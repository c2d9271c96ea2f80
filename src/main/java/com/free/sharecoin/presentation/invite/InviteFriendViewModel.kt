/*
 * Fetches the invitation through GeneratePromoUseCase and publishes it on
 * invitationResponseLiveData, with loading and error state kept in BaseViewModel fields. start
 * launches the request and stop unsubscribes from it. generatePromoUseCase must be injected before
 * either one is called.
 */
package com.free.sharecoin.presentation.invite

import androidx.lifecycle.MutableLiveData
import com.free.sharecoin.R
import com.free.sharecoin.data.model.responses.InvitationResponse
import com.free.sharecoin.presentation.base.BaseViewModel
import com.free.sharecoin.usecase.generatepromo.GeneratePromoUseCase
import com.free.sharecoin.utils.AppUtil
import javax.inject.Inject

class InviteFriendViewModel : BaseViewModel() {

    @Inject
    lateinit var generatePromoUseCase: GeneratePromoUseCase

    val invitationResponseLiveData = MutableLiveData<InvitationResponse>()

    override fun stop() {
        generatePromoUseCase.unsubscribe()
    }

    override fun start() {
        // Every callback below (complete, error or cancel) clears this loading flag again.
        showFullLoading.value = true
        generatePromoUseCase.execute({
            onComplete {
                showFullLoading.value = false
                // Only response code 100 is published; any other code goes to showError instead.
                if (it.code == 100) {
                    invitationResponseLiveData.value = it
                } else {
                    showError(it)
                }
            }
            onError {
                // Connectivity is checked only after a failure, to pick between the server_error
                // and internet_error messages.
                val isNetworkAvailable = AppUtil.isNetworkAvailable(modelContext)
                showFullLoading.value = false
                if (isNetworkAvailable) {
                    errorDialog.value = modelContext.getString(R.string.server_error)
                } else {
                    errorDialog.value = modelContext.getString(R.string.internet_error)
                }
            }
            onCancel {
                showFullLoading.value = false
                errorDialog.value = it.message

            }
        }, params)
    }
}
