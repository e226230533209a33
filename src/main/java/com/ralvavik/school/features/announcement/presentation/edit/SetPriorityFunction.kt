/*
 * Wraps the view model's setPriority as a one-argument function and passes the priority string
 * through unchanged.
 */
package com.ralvavik.school.features.announcement.presentation.edit

private class SetPriorityFunction(
    private val viewModel: AnnouncementEditViewModel,
) : Function1<String, Unit> {
    override fun invoke(priority: String) {
        viewModel.setPriority(priority)
    }
}
