/*
 * Exposes stored message entities as domain messages: each collect subscribes to the source flow
 * again and routes every emitted list through ConversationMapCollector, which converts and
 * enriches it before handing it to the caller's collector.
 */
package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.data.local.SupportMessageEntity
import com.ralvavik.school.features.support.domain.model.SupportMessage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Conversation flow: maps the stored message entities to domain messages.
 */
internal class ConversationFlow(
    private val sourceFlow: Flow<List<SupportMessageEntity>>,
    private val repository: SupportRepository,
) : Flow<List<SupportMessage>> {
    override suspend fun collect(collector: FlowCollector<List<SupportMessage>>) {
        sourceFlow.collect(ConversationMapCollector(collector, repository))
    }
}
