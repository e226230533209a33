/*
 * Turns a value from one field editor into an edit of that student's evaluation, with the field
 * picked by kind.
 */
package com.ralvavik.school.features.studentevaluation.presentation

private class StudentEvaluationRowChange(
    private val vm: StudentEvaluationViewModel, private val row: EvRow, private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        // Kinds 0 and 1 expect Int, 2 and 3 expect Boolean, and any other kind expects String, so
        // a value of the wrong type throws ClassCastException.
        when (kind) {
            0 -> vm.edit(row.dto.studentId) { it.participation = v as Int }
            1 -> vm.edit(row.dto.studentId) { it.behavior = v as Int }
            2 -> vm.edit(row.dto.studentId) { it.completedHomework = v as Boolean }
            3 -> vm.edit(row.dto.studentId) { it.tookNotes = v as Boolean }
            else -> vm.edit(row.dto.studentId) { it.note = v as String }
        }
    }
}
