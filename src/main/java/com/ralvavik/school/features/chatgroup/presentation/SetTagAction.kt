/*
 * Binds one member's user id to the set-tag callback, giving MemberRow a no-argument action.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMember

internal class SetTagAction(
    private val onSetTag: (Int) -> Unit,
    private val member: GroupMember,
) : () -> Unit {
    override fun invoke() = onSetTag(member.userId)
}
