/*
 * Fetches the local row for a pending message id, or null if there is none.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity

internal suspend fun DirectMessageRepository.loadPendingEntity(pendingId: Int): DirectMessageEntity? =
    dao.getById(pendingId)
