/*
 * Reads one cached message by id directly from the repository's dao.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal suspend fun DirectMessageRepository.getCachedById(messageId: Int) = dao.getById(messageId)
