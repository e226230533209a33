/*
 * Wraps the view model so callers get a plain no-argument function that cancels the current
 * recording.
 */
package com.ralvavik.school.features.directmessage.presentation

/**
 * Function for `vm::cancelRecording`: invokes [DirectMessageViewModel.cancelRecording].
 */
internal class CancelRecordingFunction(
    private val viewModel: DirectMessageViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.cancelRecording()
    }
}
