package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity

/**
 * Loads the pending message row by its id.
 */
class LoadPendingLambda(
    private val repository: ClassChatRepository,
    private val pendingId: Int
) {
    /**
     * Returns null when no row has this id; callers must handle that.
     */
    suspend operator fun invoke(): ClassChatMessageEntity? = repository.dao.getById(pendingId)
}
