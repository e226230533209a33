package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.runtime.State

import kotlinx.coroutines.flow.update

/**
 * Once the inbox list is near its end, marks a page load as in flight and
 * requests the next page. Does nothing while a load is running or when no
 * more pages are left.
 */
suspend fun loadNextPageIfNearEnd(
    model: EvalInboxViewModel,
    nearEnd: State<Boolean>,
) {
    if (!nearEnd.value) return
    val stateFlow = model._state
    val s = stateFlow.value
    // A running load or an exhausted list stops here, so repeated near-end signals start no
    // duplicate request.
    if (!s.hasMore || s.loadingMore || s.loading || s.refreshing) return
    stateFlow.update { it.copy(loadingMore = true) }
    // The page comes from the snapshot above: on page 2 this requests page 3.
    model.load(s.page + 1)
}
