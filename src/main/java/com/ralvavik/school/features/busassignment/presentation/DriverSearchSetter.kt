package com.ralvavik.school.features.busassignment.presentation

// Forwards driver search text changes to the view model.
internal class DriverSearchSetter(
    private val viewModel: BusAssignmentViewModel,
) : Function1<String, Unit> {
    /**
     * Text is forwarded as is, without trimming; empty text is passed too.
     */
    override fun invoke(text: String) = viewModel.setDriverSearch(text)
}
