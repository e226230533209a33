/*
 * A friend entry, keyed by its friendship record, with a one-letter display initial.
 */
package com.ralvavik.school.features.friends.domain.model

import java.time.Instant

data class Friend(
    val friendshipId: Int,
    val friendUserId: Int,
    val friendName: String,
    val friendRole: String?,
    val friendsSince: Instant?
) {
    /**
     * For example, "  ana" gives "A", and a blank name gives "?".
     */
    val initial: String get() = friendName.trim().firstOrNull()?.uppercase() ?: "?"
}
