/*
 * Streams reactions for the messages in source into this collector, restarting the reaction
 * observation whenever the list of positive message ids changes.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun FlowCollector<Any?>.emitSpecialReactions(
    model: DirectMessageViewModel,
    source: StateFlow<List<DirectMessage>>,
) {
    // Equal id lists are skipped, so a list still holding ids [3, 5] causes no restart. A
    // StateFlow never completes, so this suspends until cancelled.
    emitAll(
        ReactionIdsFlow(source)
            .distinctUntilChanged()
            .transformLatest { ids -> collectReactions(model, ids) }
    )
}
