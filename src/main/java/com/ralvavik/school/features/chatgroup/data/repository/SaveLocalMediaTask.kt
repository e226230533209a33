/*
 * Saves the given message entity locally through the DAO's upsert. Repeating the call replaces the
 * row instead of adding a second one.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity

class SaveLocalMediaTask(private val repository: ChatGroupRepository,
                         private val entity: ChatGroupMessageEntity) {
    suspend operator fun invoke() {
        repository.dao.upsert(entity)
    }
}
