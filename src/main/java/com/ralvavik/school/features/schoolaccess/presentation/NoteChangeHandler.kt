/*
 * Adapts a note-change callback so each new note string goes to the view model's setNote.
 */
package com.ralvavik.school.features.schoolaccess.presentation

private class NoteChangeHandler(private val viewModel: SchoolAccessViewModel) : (String) -> Unit {
    override fun invoke(note: String) = viewModel.setNote(note)
}
