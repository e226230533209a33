/*
 * Re-emits everything from reactionsRepo.observe("dm", ids) into this collector, suspending until
 * that flow completes or the caller is cancelled.
 */
package com.ralvavik.school.features.directmessage.presentation

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@OptIn(ExperimentalCoroutinesApi::class)
internal suspend inline fun FlowCollector<Any?>.collectReactions(model: DirectMessageViewModel, ids: List<Int>) =
    emitAll(model.reactionsRepo.observe("dm", ids))
