/*
 * Reads the stored message for the given id from the repository's DAO, without changing it.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal suspend fun editMessageBefore(repository: DirectMessageRepository, messageId: Int) = repository.dao.getById(messageId)
