/*
 * Wraps the view model's setBody as a one-argument function and passes each string through
 * unchanged.
 */
package com.ralvavik.school.features.announcement.presentation.edit

private class SetBodyFunction(
    private val viewModel: AnnouncementEditViewModel,
) : Function1<String, Unit> {
    override fun invoke(body: String) {
        viewModel.setBody(body)
    }
}
