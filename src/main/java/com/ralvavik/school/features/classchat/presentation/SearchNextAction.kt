/*
 * Function object that forwards each invocation to the view model's searchNext.
 */
package com.ralvavik.school.features.classchat.presentation

private class SearchNextAction(private val vm: ClassChatRoomViewModel) : () -> Unit {
    override fun invoke() = vm.searchNext()
}
