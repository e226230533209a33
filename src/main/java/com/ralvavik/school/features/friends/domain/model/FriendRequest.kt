/*
 * A received request, tied to its friendship record, with the requester's display initial.
 */
package com.ralvavik.school.features.friends.domain.model

import java.time.Instant

/**
 * Solicitud de amistad recibida.
 */
data class FriendRequest(
    val friendshipId: Int,
    val requesterUserId: Int,
    val requesterName: String,
    val requesterRole: String?,
    val createdAt: Instant?
) {
    /**
     * The name is trimmed first, so " luis" gives "L"; an empty or all-space name falls back to
     * "?".
     */
    val initial: String get() = requesterName.trim().firstOrNull()?.uppercase() ?: "?"
}
