/*
 * No-argument callable that forwards to the view model's cancelRecording.
 */
package com.ralvavik.school.features.classchat.presentation

internal class CancelRecordingAction(private val vm: ClassChatRoomViewModel) : () -> Unit {
    override fun invoke(): Unit {
        vm.cancelRecording()
    }
}
