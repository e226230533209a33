/*
 * Domain model of an admin contact.
 */
package com.ralvavik.school.features.support.domain.model

data class AdminContact(
    val userId: Int,
    val fullName: String,
    val imageUrl: String?,
    val roleLabel: String?,
) {
    /**
     * "  bo" yields "B"; a blank name yields "A".
     */
    val initial: String
        get() = fullName.trim().firstOrNull()?.uppercase() ?: "A"
}
