/*
 * One-argument callable that passes each new draft string to the view model's updateDraft.
 */
package com.ralvavik.school.features.classchat.presentation

internal class UpdateDraftAction(private val vm: ClassChatRoomViewModel) : (String) -> Unit {
    override fun invoke(draft: String): Unit {
        vm.updateDraft(draft)
    }
}
