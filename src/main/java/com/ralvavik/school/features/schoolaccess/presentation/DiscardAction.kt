/*
 * Adapts the view model's discard call into a no-argument callback.
 */
package com.ralvavik.school.features.schoolaccess.presentation

private class DiscardAction(private val viewModel: SchoolAccessViewModel) : () -> Unit {
    override fun invoke() = viewModel.discard()
}
