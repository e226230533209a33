/*
 * Binds one member's user id to the promote callback, giving MemberRow a no-argument action.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMember

internal class PromoteMemberAction(
    private val onPromote: (Int) -> Unit,
    private val member: GroupMember,
) : () -> Unit {
    override fun invoke() = onPromote(member.userId)
}
