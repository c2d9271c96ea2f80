/*
 * Runs a search through DataRepository and returns its List<CategoryItem> unchanged. It passes a
 * fresh mutable copy of the caller's parameters rather than the map itself.
 */
package com.free.sharecoin.usecase.search

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.CategoryItem
import com.free.sharecoin.usecase.base.BaseUseCase

import javax.inject.Inject

class SearchUseCase @Inject constructor(dataRepository: DataRepository) :
    BaseUseCase<List<CategoryItem>>(dataRepository) {
    override suspend fun executeOnBackground(param: Map<String, Any>): List<CategoryItem> {
        return dataRepository.search(param.toMutableMap())
    }
}
