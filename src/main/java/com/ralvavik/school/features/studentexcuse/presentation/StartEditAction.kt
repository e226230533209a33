/*
 * Wraps the view model and one excuse as a no-argument callback.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import com.ralvavik.school.features.studentexcuse.domain.model.StudentExcuse

internal class StartEditAction(
    private val viewModel: StudentExcuseViewModel,
    private val row: StudentExcuse,
) : () -> Unit {
    override fun invoke() {
        // Each call passes the row captured at construction to startEdit.
        viewModel.startEdit(row)
    }
}
