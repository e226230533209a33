/*
 * Handles two row toggles by kind, either showing or hiding a student's note field or clearing the
 * note.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import kotlinx.coroutines.flow.update

private class StudentEvaluationRowToggle(
    private val vm: StudentEvaluationViewModel, private val row: EvRow, private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val id = row.dto.studentId
        when (kind) {
            // For id 3, the set {3} becomes {} and the set {} becomes {3}.
            0 -> vm._state.update { it.copy(openNotes = if (id in it.openNotes) it.openNotes - id else it.openNotes + id) }
            else -> vm.edit(id) { it.note = "" }
        }
    }
}
