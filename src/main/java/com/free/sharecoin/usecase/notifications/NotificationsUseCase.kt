/*
 * Loads notifications by handing a copy of the caller's parameter map to the repository and
 * returning its response as is.
 */
package com.free.sharecoin.usecase.notifications

import com.free.sharecoin.data.DataRepository
import com.free.sharecoin.data.model.responses.NotificationsResponse
import com.free.sharecoin.usecase.base.BaseUseCase
import javax.inject.Inject

class NotificationsUseCase @Inject constructor(dataRepository: DataRepository)
    : BaseUseCase<NotificationsResponse>(dataRepository) {
    override suspend fun executeOnBackground(map: Map<String, Any>): NotificationsResponse {
        // Nothing is checked or caught here, so repository errors leave this method unhandled.
        return dataRepository.getNotifications(map.toMutableMap())
    }
}
