/*
 * Wraps the view model's setTitle as a one-argument function and passes each string through
 * unchanged.
 */
package com.ralvavik.school.features.announcement.presentation.edit

private class SetTitleFunction(
    private val viewModel: AnnouncementEditViewModel,
) : Function1<String, Unit> {
    override fun invoke(title: String) {
        viewModel.setTitle(title)
    }
}
