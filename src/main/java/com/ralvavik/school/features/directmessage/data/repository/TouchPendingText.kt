/*
 * Stamps the pending row with the current wall-clock time in milliseconds through the DAO.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal class TouchPendingText(private val repository: DirectMessageRepository, private val pendingId: Int) {
  suspend operator fun invoke() {
          repository.dao.touchPending(pendingId, System.currentTimeMillis())
  }
}
