/*
 * Maps a direct message's delivery state to and from lowercase text.
 */
package com.ralvavik.school.features.directmessage.domain.model

/**
 * Direct Message status.
 */
enum class DmStatus {
    PENDING,
    SENT,
    FAILED;

    val asString: String get() = name.lowercase()

    companion object {
        // Matching ignores case; null or unknown text yields SENT.
        fun fromString(value: String?): DmStatus = when (value?.lowercase()) {
            "pending" -> PENDING
            "failed" -> FAILED
            else -> SENT
        }
    }
}
