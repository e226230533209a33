package com.ralvavik.school.features.classchat.domain.model

/**
 * Lifecycle of a locally-sent message: PENDING, SENT or FAILED.
 * Unknown or missing values are read as SENT.
 */
enum class MessageStatus {
    PENDING, SENT, FAILED;

    val asString: String get() = name.lowercase()

    companion object {
        // Matching ignores case; null and unknown strings become SENT, so asString output always
        // round-trips.
        fun fromString(s: String?): MessageStatus =
            when (s?.lowercase()) {
                "pending" -> PENDING
                "failed"  -> FAILED
                else      -> SENT
            }
    }
}
