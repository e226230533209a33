/*
 * Holds a group id and a list of entities and, when invoked, hands both to the DAO's
 * refreshRoomKeepingOlder in one suspend call.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity

internal class RoomRefreshAction(
    private val repository: ChatGroupRepository,
    private val chatGroupId: Int,
    private val entities: List<ChatGroupMessageEntity>,
) {
    suspend operator fun invoke() {
        repository.dao.refreshRoomKeepingOlder(
            chatGroupId,
            entities,
        )
    }
}
