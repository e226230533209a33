/*
 * Wraps the view model's setPinned as a one-argument function and passes each Boolean through
 * unchanged.
 */
package com.ralvavik.school.features.announcement.presentation.edit

private class SetPinnedFunction(
    private val viewModel: AnnouncementEditViewModel,
) : Function1<Boolean, Unit> {
    override fun invoke(isPinned: Boolean) {
        viewModel.setPinned(isPinned)
    }
}
