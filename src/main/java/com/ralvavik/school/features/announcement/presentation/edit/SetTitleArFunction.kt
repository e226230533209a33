/*
 * Wraps the view model's setTitleAr as a one-argument function and passes each string through
 * unchanged.
 */
package com.ralvavik.school.features.announcement.presentation.edit

private class SetTitleArFunction(
    private val viewModel: AnnouncementEditViewModel,
) : Function1<String, Unit> {
    override fun invoke(titleAr: String) {
        viewModel.setTitleAr(titleAr)
    }
}
