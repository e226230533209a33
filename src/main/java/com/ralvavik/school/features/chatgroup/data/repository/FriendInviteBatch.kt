/*
 * Adds several friends to one group at once by running an AddGroupMemberTask for each friend id in
 * the caller's scope.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class FriendInviteBatch(private val repository: ChatGroupRepository,
                        private val groupId: Int?,
                        private val meUserId: Int,
                        private val friendUserIds: List<Int>) {
    /**
     * Duplicate ids and the caller's own id are dropped. Results come back in input order, and
     * each failure stays a Result.
     */
    suspend fun send(scope: CoroutineScope): List<Result<ApiResponseDto<Unit?>>> = friendUserIds.distinct()
        .filter { it != meUserId }
        .map { scope.async { AddGroupMemberTask(repository, groupId, meUserId, it).invoke() } }
        .awaitAll()
}
