/*
 * Fetches a TestModel on the IO dispatcher that BaseUseCase provides, passing getObservable a new
 * HashMap that holds the caller's params.
 */
package com.free.sharecoin.usecase.base

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.TestModel

import javax.inject.Inject

class TestUseCase @Inject constructor(dataRepository: DataRepository) :
    BaseUseCase<TestModel>(dataRepository) {

    override suspend fun executeOnBackground(map: Map<String, Any>): TestModel {
        return dataRepository.getObservable(HashMap(map))
    }
}
