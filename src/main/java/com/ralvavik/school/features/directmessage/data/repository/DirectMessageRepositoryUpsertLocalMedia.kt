/*
 * Writes a local media message entity through the DAO's upsert, inserting or replacing it.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity

suspend fun upsertLocalMedia(repository: DirectMessageRepository, entity: DirectMessageEntity) {
    repository.dao.upsert(entity)
}
