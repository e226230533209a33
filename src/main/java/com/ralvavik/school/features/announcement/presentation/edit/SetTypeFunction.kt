/*
 * Wraps the view model's setType as a one-argument function and passes the announcement type
 * string through unchanged.
 */
package com.ralvavik.school.features.announcement.presentation.edit

private class SetTypeFunction(
    private val viewModel: AnnouncementEditViewModel,
) : Function1<String, Unit> {
    override fun invoke(announcementType: String) {
        viewModel.setType(announcementType)
    }
}
