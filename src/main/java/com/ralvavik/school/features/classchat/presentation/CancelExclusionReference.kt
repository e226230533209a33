/*
 * Forwards straight to the view model's cancelExclusion, adding nothing else.
 */
package com.ralvavik.school.features.classchat.presentation

fun CancelExclusionReference(vm: ClassChatRoomViewModel) {
    vm.cancelExclusion()
}
