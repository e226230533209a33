/*
 * Binds one member's user id to the demote callback, so MemberRow can call it with no arguments.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMember

internal class DemoteMemberAction(
    private val onDemote: (Int) -> Unit,
    private val member: GroupMember,
) : () -> Unit {
    override fun invoke() = onDemote(member.userId)
}
