package com.ralvavik.school.features.classpoints.presentation

import kotlinx.coroutines.flow.update

internal suspend fun ClassPointsViewModel.loadScopeClasses(scope: String) {
    // Failures are dropped silently; the class list keeps its previous value.
    runCatching { repo.classes(scope) }
        .onSuccess { list ->
            // Ignore results that arrive after the scope has changed again
            if (_state.value.scope == scope) _state.update {
                it.copy(classes = list)
            }
        }
}
