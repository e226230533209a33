/*
 * Returns the pending row's reply-to message id, or null when the row lookup yields null.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal class ReplyToLookup(private val repository: DirectMessageRepository, private val pendingId: Int) {
  suspend operator fun invoke() = repository.dao.getById(pendingId)?.replyToMessageId
}
