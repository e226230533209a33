package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity

/**
 * Replaces the stored messages of a room with freshly fetched entities
 * via `dao.refreshRoomKeepingOlder(...)`.
 */
class RefreshMessagesLambda(
    private val repository: ClassChatRepository,
    private val classGroupId: Int,
    private val subjectId: Int?,
    private val entities: List<ClassChatMessageEntity>
) {
    /**
     * A single dao call with the captured arguments; a null subjectId is passed through unchanged.
     */
    suspend operator fun invoke() {
        repository.dao.refreshRoomKeepingOlder(classGroupId, subjectId, entities)
    }
}
