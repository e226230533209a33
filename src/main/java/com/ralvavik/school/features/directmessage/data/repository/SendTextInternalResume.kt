/*
 * Invokes the repository's sendTextInternal with zero and null arguments and returns its result.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal class SendTextInternalResume(private val repository: DirectMessageRepository) {
  suspend operator fun invoke() =
          repository.sendTextInternal(0, 0, 0, null, 0)
}
