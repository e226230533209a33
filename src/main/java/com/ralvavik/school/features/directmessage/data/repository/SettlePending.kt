/*
 * Turns a successful API result into the confirmed message and writes it over the pending row.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.network.ApiResult

internal class SettlePending(
        private val repository: DirectMessageRepository,
        private val pendingId: Int,
        private val confirmed: (DirectMessageEntity, Any?) -> DirectMessageEntity,
        private val res: ApiResult.Success<*>
) {
    suspend operator fun invoke() {
        // Replace the pending row with the confirmed message, if the row still exists
        repository.dao.getById(pendingId)?.let { pending ->
            val sentMsg = confirmed(pending, res.data)
            repository.dao.replacePendingWithConfirmed(pendingId, sentMsg)
        }
    }
}
