/*
 * Function object that forwards each invocation to the view model's searchPrev.
 */
package com.ralvavik.school.features.classchat.presentation

private class SearchPrevAction(private val vm: ClassChatRoomViewModel) : () -> Unit {
    override fun invoke() = vm.searchPrev()
}
