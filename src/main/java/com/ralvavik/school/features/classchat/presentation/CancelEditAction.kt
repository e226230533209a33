/*
 * No-argument callable that forwards to the view model's cancelEdit.
 */
package com.ralvavik.school.features.classchat.presentation

internal class CancelEditAction(private val vm: ClassChatRoomViewModel) : () -> Unit {
    override fun invoke(): Unit {
        vm.cancelEdit()
    }
}
