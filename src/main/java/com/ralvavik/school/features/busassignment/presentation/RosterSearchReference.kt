package com.ralvavik.school.features.busassignment.presentation

/** Forwards the roster search text to [BusAssignmentViewModel.setRosterSearch]. */
internal class RosterSearchReference(private val viewModel: BusAssignmentViewModel) : (String) -> Unit {
    /**
     * Passes the text on unchanged, so an empty string also reaches the view model.
     */
    override fun invoke(text: String) {
        viewModel.setRosterSearch(text)
    }
}
