/*
 * Hands the given message entities to the DAO's upsertAll in one call, with no deletion step like
 * the newest-page refresh has.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity

internal class UpsertOlderEntities(
    private val entities: ArrayList<DirectMessageEntity>,
    private val repository: DirectMessageRepository
) {
    suspend operator fun invoke() {
        repository.dao.upsertAll(entities)
    }
}
