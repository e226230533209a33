/*
 * Forwards straight to the view model's confirmExclusion, adding no logic of its own.
 */
package com.ralvavik.school.features.classchat.presentation

fun ConfirmExclusionReference(vm: ClassChatRoomViewModel) {
    vm.confirmExclusion()
}
