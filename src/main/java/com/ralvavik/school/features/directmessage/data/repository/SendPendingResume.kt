/*
 * Invokes the repository's sendPending with zero and null arguments and returns its result.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal class SendPendingResume(private val repository: DirectMessageRepository) {
  suspend operator fun invoke() =
          repository.sendPending(0, 0, 0, null)
}
