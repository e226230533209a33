/*
 * Wraps the view model's cancelEdit as a no-argument callback object.
 */
package com.ralvavik.school.features.chatgroup.presentation

private class CancelEditAction(private val viewModel: GroupRoomViewModel) : Function0<Unit> {
    override fun invoke() = viewModel.cancelEdit()
}
