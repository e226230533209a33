/*
 * Hands one local text message entity to the DAO's upsert call.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity

private suspend fun ChatGroupRepository.upsertLocalText(entity: ChatGroupMessageEntity) =
    dao.upsert(entity)
