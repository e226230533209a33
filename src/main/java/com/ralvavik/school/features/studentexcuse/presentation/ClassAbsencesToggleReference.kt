/*
 * Function object forwarding each key it receives to the view model's toggle.
 */
package com.ralvavik.school.features.studentexcuse.presentation

internal class ClassAbsencesToggleReference(
    private val viewModel: ClassAbsencesViewModel,
) : Function1<String, Unit> {
    override fun invoke(key: String) {
        viewModel.toggle(key)
    }
}
