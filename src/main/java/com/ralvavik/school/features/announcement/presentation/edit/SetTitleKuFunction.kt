/*
 * Wraps the view model's setTitleKu as a one-argument function and passes each string through
 * unchanged.
 */
package com.ralvavik.school.features.announcement.presentation.edit

private class SetTitleKuFunction(
    private val viewModel: AnnouncementEditViewModel,
) : Function1<String, Unit> {
    override fun invoke(titleKu: String) {
        viewModel.setTitleKu(titleKu)
    }
}
