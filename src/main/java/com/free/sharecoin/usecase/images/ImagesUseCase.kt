/*
 * Retrieves merchant logos from the repository through a call that takes no arguments, and returns
 * the logo model directly.
 */
package com.free.sharecoin.usecase.images

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.MerchantsLogo
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class ImagesUseCase @Inject constructor(dataRepository: DataRepository) : BaseUseCase<MerchantsLogo>(dataRepository) {

    override  suspend fun executeOnBackground(map: Map<String, Any>): MerchantsLogo {
        return dataRepository.merchantsLogo()
    }
}
