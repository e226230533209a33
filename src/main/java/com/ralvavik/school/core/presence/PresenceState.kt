/*
 * A user's online flag and last-seen time, which may be absent.
 */
package com.ralvavik.school.core.presence

import java.time.Instant

data class PresenceState(
    val online: Boolean,
    val lastSeenAt: Instant?,
)
