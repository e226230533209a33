package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.chatgroup.domain.model.GroupMember

/**
 * Marks one member as the one to hand the group to; the room asks to confirm before transferring.
 */
internal class TransferToMemberAction(
    private val member: GroupMember,
    private val transferTo: MutableState<GroupMember?>,
) : () -> Unit {
    override fun invoke() { transferTo.value = member }
}
