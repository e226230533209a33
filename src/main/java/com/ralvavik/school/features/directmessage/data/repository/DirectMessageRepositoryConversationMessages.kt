/*
 * Turns cached entities into domain messages, dropping any whose id appears in excludedIds and
 * keeping input order.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity
import com.ralvavik.school.features.directmessage.data.mapper.toDomain
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage

/**
 * Example: ids [1, 2, 3] with excludedIds {2} give messages 1 and 3; an empty set keeps all.
 */
internal fun conversationMessagesExcluding(
    entities: List<DirectMessageEntity>,
    excludedIds: Set<Int>
): List<DirectMessage> =
    entities.asSequence().filter { it.id !in excludedIds }.map(DirectMessageEntity::toDomain).toList()
