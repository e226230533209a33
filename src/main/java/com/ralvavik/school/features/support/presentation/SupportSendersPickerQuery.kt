package com.ralvavik.school.features.support.presentation

// Forwards picker search input to the view model.
private class SupportSendersPickerQuery(
    private val viewModel: SupportSendersViewModel,
) : (String) -> Unit {
    /**
     * Passes each query unchanged, including an empty one.
     */
    override fun invoke(q: String) {
        viewModel.updatePickerQuery(q)
    }
}
