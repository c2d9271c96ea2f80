/*
 * Fetches merchant vouchers by passing the caller's parameters straight to the repository and
 * returning its response unchanged.
 */
package com.free.sharecoin.usecase.merhcantvouchers

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.MerchantVouchersResponse
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class MerchantVouchersUseCase @Inject constructor(
        dataRepository: DataRepository) : BaseUseCase<MerchantVouchersResponse>(dataRepository) {

    override suspend fun executeOnBackground(map: Map<String, Any>): MerchantVouchersResponse {
        // toMutableMap hands the repository a fresh copy, so changes it makes to that map do not
        // reach the caller's map.
        return dataRepository.merhcantVouchers(map.toMutableMap())
    }
}
