/*
 * Wraps the view model's setTarget as a one-argument function and passes the target type string
 * through unchanged.
 */
package com.ralvavik.school.features.announcement.presentation.edit

private class SetTargetFunction(
    private val viewModel: AnnouncementEditViewModel,
) : Function1<String, Unit> {
    override fun invoke(targetType: String) {
        viewModel.setTarget(targetType)
    }
}
