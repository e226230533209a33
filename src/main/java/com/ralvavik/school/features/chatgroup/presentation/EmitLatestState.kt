/*
 * Forwards the StateFlow's current and later values to this collector; a StateFlow never
 * completes, so this suspends until cancelled.
 */
package com.ralvavik.school.features.chatgroup.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll

internal suspend fun <T> FlowCollector<T>.emitLatestState(flow: StateFlow<T>) {
  emitAll(flow)
}
