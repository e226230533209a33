/*
 * Maps cached entities to domain messages for the pinned list, skipping any whose id is in
 * excludedIds.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.features.directmessage.data.mapper.toDomain
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage

/**
 * Order follows the input; for ids [4, 7] with excludedIds {7}, only message 4 is returned.
 */
internal fun pinnedMessagesExcluding(
    entities: List<DirectMessageEntity>,
    excludedIds: Set<Int>
): List<DirectMessage> =
    entities.asSequence().filter { it.id !in excludedIds }.map(DirectMessageEntity::toDomain).toList()
