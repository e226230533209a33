/*
 * Puts the given message entity back into the local store through the DAO's upsert, so an existing
 * row is overwritten.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity

class SaveEditedMessageTask(private val repository: ChatGroupRepository,
                            private val before: ChatGroupMessageEntity) {
    suspend operator fun invoke() {
        repository.dao.upsert(before)
    }
}
