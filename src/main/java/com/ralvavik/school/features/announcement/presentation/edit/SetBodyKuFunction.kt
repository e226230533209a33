/*
 * Wraps the view model's setBodyKu as a one-argument function and passes each string through
 * unchanged.
 */
package com.ralvavik.school.features.announcement.presentation.edit

private class SetBodyKuFunction(
    private val viewModel: AnnouncementEditViewModel,
) : Function1<String, Unit> {
    override fun invoke(bodyKu: String) {
        viewModel.setBodyKu(bodyKu)
    }
}
