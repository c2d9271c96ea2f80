/*
 * Loads an item's details from the repository, passing a mutable copy of the request parameters
 * and returning the resulting item details.
 */
package com.free.sharecoin.usecase.details

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.ItemDetails
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class DetailsUseCase @Inject constructor(dataRepository: DataRepository) : BaseUseCase<ItemDetails>(dataRepository) {
    override  suspend fun executeOnBackground(map: Map<String, Any>): ItemDetails {
        return dataRepository.itemDetails(map.toMutableMap())
    }
}
