package com.ralvavik.school.features.directmessage.data.repository

/**
 * Ids of zero or below skip the hidden set, but the local row is still deleted.
 */
suspend fun deleteForMe(repository: DirectMessageRepository, messageId: Int, meUserId: Int, otherUserId: Int) {
    // Local hide/remove for "me" only.
    if (messageId > 0) {
        val set = repository.hiddenFlow(meUserId, otherUserId)
        // Adding an id already hidden leaves the set unchanged.
        val next = set.value + messageId
        repository.hiddenPrefs.edit()
            .putStringSet(
                DirectMessageRepository.hiddenKey(meUserId, otherUserId),
                next.map { it.toString() }.toSet()
            )
            .apply()
        // The flow is updated after the prefs edit is queued, so observers see the same set that
        // apply() writes in the background.
        set.value = next
    }

    // Delete local cached message so it disappears immediately.
    repository.dao.deleteById(messageId)
}
