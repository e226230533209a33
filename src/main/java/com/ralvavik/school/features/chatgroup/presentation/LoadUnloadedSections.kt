/*
 * Fetches member lists for every unloaded section in parallel, one async child per section in the
 * caller's scope, and awaits them all before returning. Results are written back by section key
 * through the model's patch.
 */
package com.ralvavik.school.features.chatgroup.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Load every not-yet-loaded section's member list in parallel.
// Sections that fail to load are simply skipped.
private suspend fun CoroutineScope.loadUnloadedSections(
    model: CreateGroupViewModel, students: Boolean, schoolId: Int,
) {
    model._state.value.sections
        .filter { !it.loaded }
        .map { section ->
            async {
                val people = runCatching {
                    if (students) model.dirRepo.classMembers(schoolId, section.id)
                    else model.dirRepo.staff(schoolId, section.id)
                }.getOrNull()
                if (people != null) {
                    // Only a successful fetch clears `loading`. A failed section keeps whatever
                    // `loading` flag it already had.
                    model.patch(section.key) { it.copy(people = people, loaded = true, loading = false) }
                }
            }
        }
        .forEach { it.await() }
}
