/*
 * Binds one member's user id to the can-post callback, so the row supplies only the new Boolean
 * flag.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMember

internal class SetCanPostAction(
    private val onSetCanPost: (Int, Boolean) -> Unit,
    private val member: GroupMember,
) : (Boolean) -> Unit {
    override fun invoke(canPost: Boolean) = onSetCanPost(member.userId, canPost)
}
