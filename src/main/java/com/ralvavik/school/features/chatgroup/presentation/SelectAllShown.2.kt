package com.ralvavik.school.features.chatgroup.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** Loads every not-yet-loaded section currently displayed. */
internal suspend fun AddMemberViewModel.selectAllShown(scope: CoroutineScope, students: Boolean, schoolId: Int) {
    // Kick off all not-yet-loaded sections in parallel, then wait for each in turn
    val pending = _state.value.sections.filter { !it.loaded }.map { sec ->
        scope.async { loadSectionMembers(sec, students, schoolId) }
    }
    // Returns only after every started load finishes. Sections already loaded are never reloaded.
    pending.forEach { it.await() }
}
