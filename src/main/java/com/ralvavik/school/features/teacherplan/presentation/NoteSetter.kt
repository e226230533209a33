/*
 * Function object that forwards each note string to the view model's setNote.
 */
package com.ralvavik.school.features.teacherplan.presentation

private class NoteSetter(private val viewModel: TeacherPlanViewModel) : (String) -> Unit {
    override fun invoke(note: String) {
        viewModel.setNote(note)
    }
}
