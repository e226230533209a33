/*
 * Looks up one message entity by pendingId through the repository's DAO; the result is nullable,
 * so callers must handle a missing row.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity

internal class PendingMessageLoader(
    private val repository: ChatGroupRepository,
    private val pendingId: Int,
) {
    suspend operator fun invoke(): ChatGroupMessageEntity? =
        repository.dao.getById(pendingId)
}
