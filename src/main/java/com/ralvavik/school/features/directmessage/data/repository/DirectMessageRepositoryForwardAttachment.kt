/*
 * Persists a forwarded attachment's message entity with one upsert on the repository's dao.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity

internal suspend fun DirectMessageRepository.saveForwardedAttachment(entity: DirectMessageEntity) {
    dao.upsert(entity)
}
