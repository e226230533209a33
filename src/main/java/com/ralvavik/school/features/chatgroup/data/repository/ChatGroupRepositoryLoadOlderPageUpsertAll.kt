/*
 * Saves a whole page of older messages in one DAO upsertAll call.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity

private suspend fun ChatGroupRepository.upsertOlderPage(entities: List<ChatGroupMessageEntity>) =
    dao.upsertAll(entities)
