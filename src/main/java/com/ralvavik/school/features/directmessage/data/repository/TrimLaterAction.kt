/*
 * Asks the DAO to keep only the newest stored messages between meUserId and otherUserId, and
 * ignores any error the trim throws.
 */
package com.ralvavik.school.features.directmessage.data.repository

private class TrimLaterAction(
    private val repository: DirectMessageRepository,
    private val meUserId: Int,
    private val otherUserId: Int,
) {
    suspend operator fun invoke() {
        try {
            repository.dao.keepNewest(meUserId, otherUserId)
        } catch (e: Throwable) {
            // Trimming is best effort; failures are ignored.
        }
    }
}
