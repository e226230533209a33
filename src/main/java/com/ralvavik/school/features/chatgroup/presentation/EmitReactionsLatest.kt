/*
 * Forwards every reactions value to the receiving collector; a StateFlow never completes, so this
 * suspends until cancelled.
 */
package com.ralvavik.school.features.chatgroup.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll

private suspend fun <T> FlowCollector<T>.emitReactionsLatest(
    reactions: StateFlow<T>,
) {
    emitAll(reactions)
}
