/*
 * No-argument callable that forwards to the view model's openPinnedList.
 */
package com.ralvavik.school.features.classchat.presentation

internal class OpenPinnedListAction(private val vm: ClassChatRoomViewModel) : () -> Unit {
    override fun invoke(): Unit {
        vm.openPinnedList()
    }
}
