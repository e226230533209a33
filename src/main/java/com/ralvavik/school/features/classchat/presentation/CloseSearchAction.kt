/*
 * Function object that closes the room's search by calling the view model.
 */
package com.ralvavik.school.features.classchat.presentation

private class CloseSearchAction(private val vm: ClassChatRoomViewModel) : () -> Unit {
    override fun invoke() = vm.closeSearch()
}
