/*
 * Forwards each edited attachment note to the view model's formAttachNote.
 */
package com.ralvavik.school.features.drivers.presentation

private class FormAttachNoteAction(private val viewModel: DriversViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.formAttachNote(value)
}
