/*
 * Fetches the stored row for the given pending id through the repository's DAO.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal class SendMediaPendingLookup(private val repository: DirectMessageRepository, private val pendingId: Int) {
  suspend operator fun invoke() = repository.dao.getById(pendingId)
}
