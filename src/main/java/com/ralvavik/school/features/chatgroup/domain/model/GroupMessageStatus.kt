/*
 * Maps a message's send state to and from lowercase strings; fromString accepts any casing and
 * falls back to SENT, so FAILED round-trips through "failed".
 */
package com.ralvavik.school.features.chatgroup.domain.model

enum class GroupMessageStatus {
    PENDING, SENT, FAILED;

    val asString: String
        get() = name.lowercase()

    companion object {
        // Unknown or missing values are treated as sent.
        fun fromString(value: String?): GroupMessageStatus = when (value?.lowercase()) {
            "pending" -> PENDING
            "failed" -> FAILED
            else -> SENT
        }
    }
}
