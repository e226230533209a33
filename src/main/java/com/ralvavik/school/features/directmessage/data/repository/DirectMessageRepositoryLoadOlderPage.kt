/*
 * Writes a fetched page of older messages to the cache in one upsertAll call.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity

internal suspend fun DirectMessageRepository.saveOlderPage(entities: List<DirectMessageEntity>) {
    dao.upsertAll(entities)
}
