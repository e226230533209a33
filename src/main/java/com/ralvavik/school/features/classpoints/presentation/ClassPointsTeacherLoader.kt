/*
 * Fetches one teacher's points for a class and writes them into the per-teacher state, but only
 * while that class and teacher are still selected. A failure either leaves the per-teacher view
 * and calls selectClass when access is gone, or sets an error flag. Cancellation is rethrown, not
 * shown as an error.
 */
package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.data.ClassPointsForbidden
import com.ralvavik.school.features.classpoints.data.ClassPointsRefused
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

internal suspend fun ClassPointsViewModel.loadTeacherSection(cls: Int, teacher: Int, byT: ByTeacherState) {
    // Every period other than WEEK maps to "today".
    val apiPeriod = if (byT.period == ClassPeriod.WEEK) "week" else "today"
    val r = runCatching { repo.classTeacher(cls, teacher, apiPeriod) }
    r.getOrNull()?.let { dto ->
        _state.update { cur ->
            // La réponse est ignorée si la classe ou l'enseignant sélectionnés ont changé entre-temps.
            if (cur.byTeacher?.cls?.classGroupId != cls || cur.byTeacher.teacher?.userId != teacher) cur
            else cur.copy(byTeacher = cur.byTeacher.copy(loading = false, teacherPoints = dto))
        }
    }
    // On success, exceptionOrNull is null, so the function ends here after the update above.
    val err = r.exceptionOrNull() ?: return
    if (err is CancellationException) throw err
    // This checks the latest state, because the selection may have changed while the request ran.
    val stillCurrent = _state.value.byTeacher?.cls?.classGroupId == cls &&
        _state.value.byTeacher?.teacher?.userId == teacher
    if (!stillCurrent) return
    // Accès retiré : on quitte la vue par enseignant et on revient à la classe.
    val isAccessGone = err is ClassPointsForbidden ||
        (err is ClassPointsRefused && err.code in setOf("not_your_class", "off"))
    // byT.cls is the class captured when this load started.
    if (isAccessGone) { _state.update { cur -> cur.copy(byTeacher = null) }; selectClass(byT.cls) }
    else _state.update { cur -> cur.copy(byTeacher = cur.byTeacher?.copy(loading = false, error = true)) }
}
