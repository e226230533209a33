/*
 * Creates a group chat and then adds the chosen members with one request each, returning the new
 * group's id or an error result. Coroutine cancellation is rethrown so the caller stops. Any other
 * exception is turned into a result by Outbox.classify.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.core.outbox.Outbox
import com.ralvavik.school.features.chatgroup.data.remote.dto.AddGroupMemberRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.CreateGroupRequest
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.network.ApiResult
import java.util.concurrent.CancellationException

/** Creates the group (api/ChatGroup/Create), then adds each chosen member; gives the new group's id. */
internal suspend fun ChatGroupRepository.createGroupWithFriends(
    creatorId: Int,
    schoolId: Int,
    name: String,
    description: String?,
    memberIds: List<Int>,
): ApiResult<Int> = try {
    val res = api.createGroup(CreateGroupRequest(name = name, description = description, creatorUserId = creatorId, schoolId = schoolId))
    // A missing body or id becomes 0, which the check below treats as a failed create.
    val id = res.data?.chatGroupId ?: 0
    if (!res.success || id <= 0) {
        ApiResult.Error(message = res.message ?: "Failed to create group")
    } else {
        // The creator is skipped because they are making the group, and each add names the creator
        // as the acting user. The add calls' responses are not read; the id is returned once every
        // add has been sent.
        memberIds.filter { it != creatorId }.forEach { api.addMember(AddGroupMemberRequest(chatGroupId = id, actingUserId = creatorId, newUserId = it)) }
        ApiResult.Success(id)
    }
} catch (e: CancellationException) {
    // Rethrown ahead of the general catch so cancellation is not turned into an error result.
    throw e
} catch (e: Exception) {
    Outbox.classify(e)
}
