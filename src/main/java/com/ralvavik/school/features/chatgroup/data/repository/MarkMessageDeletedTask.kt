/*
 * Marks a locally stored message as deleted by its id, using the repository's DAO.
 */
package com.ralvavik.school.features.chatgroup.data.repository

class MarkMessageDeletedTask(private val repository: ChatGroupRepository,
                             private val messageId: Int) {
    suspend operator fun invoke() {
        repository.dao.markDeleted(messageId)
    }
}
