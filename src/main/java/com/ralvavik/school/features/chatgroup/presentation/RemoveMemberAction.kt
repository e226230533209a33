/*
 * Binds one member's user id to the remove callback, giving MemberRow a no-argument action.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMember

internal class RemoveMemberAction(
    private val onRemove: (Int) -> Unit,
    private val member: GroupMember,
) : () -> Unit {
    override fun invoke() = onRemove(member.userId)
}
