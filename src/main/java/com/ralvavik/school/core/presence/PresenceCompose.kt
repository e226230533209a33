package com.ralvavik.school.core.presence

/** Charge le statut de présence de l'utilisateur quand son id est valide. */
suspend fun fetchPresence(userId: Int, repo: PresenceRepository) {
    // Ids of zero or below are skipped, so no fetch happens.
    if (userId > 0) repo.fetch(listOf(userId))
}
