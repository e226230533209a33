/*
 * Adapts the view model's updateDraft into a one-argument string callback object.
 */
package com.ralvavik.school.features.chatgroup.presentation

private class UpdateDraftAction(private val viewModel: GroupRoomViewModel) : Function1<String, Unit> {
    override fun invoke(draft: String) = viewModel.updateDraft(draft)
}
