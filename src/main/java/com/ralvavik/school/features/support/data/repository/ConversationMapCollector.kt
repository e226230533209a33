/*
 * Converts each emitted list of entities into domain messages and forwards the whole list
 * downstream as one emission, reading the repository's seen-time map at the moment each list
 * arrives.
 */
package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.data.local.SupportMessageEntity
import com.ralvavik.school.features.support.data.mapper.toDomain
import com.ralvavik.school.features.support.domain.model.SupportMessage

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationMapCollector(
    private val collector: FlowCollector<List<SupportMessage>>,
    private val repository: SupportRepository,
) : FlowCollector<List<SupportMessageEntity>> {
    override suspend fun emit(value: List<SupportMessageEntity>) {
        collector.emit(value.map { entity ->
            val message = entity.toDomain()
            // Seen messages take the seen time reported by the server, when known
            val seenAt = if (message.isSeen && message.messageId > 0) repository.seenAtById[message.messageId] else null
            if (seenAt != null) message.copy(seenAt = seenAt) else message
        })
    }
}
