/*
 * Wraps the view model's cancelRecording as a no-argument callback object.
 */
package com.ralvavik.school.features.chatgroup.presentation

private class CancelRecordingAction(private val viewModel: GroupRoomViewModel) : Function0<Unit> {
    override fun invoke() = viewModel.cancelRecording()
}
