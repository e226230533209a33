/*
 * Sends one add-member request to the repository's remote API with the role "member" and returns
 * the response as a Result.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.chatgroup.data.remote.dto.AddGroupMemberRequest

class AddGroupMemberTask(private val repository: ChatGroupRepository,
                         private val groupId: Int?,
                         private val meUserId: Int,
                         private val friendId: Int) {
    suspend operator fun invoke(): Result<ApiResponseDto<Unit?>> = runCatching {
        // A null groupId throws at the !!, and runCatching returns that as a failed Result.
        repository.api.addMember(AddGroupMemberRequest(groupId!!, meUserId, friendId, "member"))
    }
}
