/*
 * Binds a member to onOpen so a row can take a no-argument action that opens that member.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatMember

private class OpenMemberFromRowAction(
    private val onOpen: (ClassChatMember) -> Unit,
    private val member: ClassChatMember,
) : Function0<Unit> {
    override fun invoke() {
        onOpen(member)
    }
}
