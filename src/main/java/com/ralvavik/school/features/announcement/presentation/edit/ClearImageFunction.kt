/*
 * Adapts the view model's clearImage action into a no-argument function value.
 */
package com.ralvavik.school.features.announcement.presentation.edit

private class ClearImageFunction(
    private val viewModel: AnnouncementEditViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.clearImage()
    }
}
