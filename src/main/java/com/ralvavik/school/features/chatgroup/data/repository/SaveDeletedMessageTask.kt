/*
 * Writes the given message entity into the local store with the DAO's upsert, which inserts it or
 * replaces an existing row.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity

class SaveDeletedMessageTask(private val repository: ChatGroupRepository,
                             private val before: ChatGroupMessageEntity) {
    suspend operator fun invoke() {
        repository.dao.upsert(before)
    }
}
