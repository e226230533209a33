/*
 * Reloads the class list for the current scope. On failure it stops loading and sends a
 * load-failed message, but keeps the old list and error flag.
 */
package com.ralvavik.school.features.classpoints.presentation

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.update

internal suspend fun ClassPointsViewModel.refreshClasses() {
    try {
        val list = repo.classes(_state.value.scope)
        _state.update { it.copy(classes = list, loading = false, error = false) }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        _state.update { it.copy(loading = false) }
        _events.trySend(CpEvent.Key("cp.load_failed", "Could not load. Check the connection and try again."))
    }
}
