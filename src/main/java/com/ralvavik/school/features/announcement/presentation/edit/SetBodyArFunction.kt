/*
 * Wraps the view model's setBodyAr as a one-argument function and passes each string through
 * unchanged.
 */
package com.ralvavik.school.features.announcement.presentation.edit

private class SetBodyArFunction(
    private val viewModel: AnnouncementEditViewModel,
) : Function1<String, Unit> {
    override fun invoke(bodyAr: String) {
        viewModel.setBodyAr(bodyAr)
    }
}
