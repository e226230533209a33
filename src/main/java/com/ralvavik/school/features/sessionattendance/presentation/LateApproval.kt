/*
 * Turns raw text into a late admission's decision, ignoring case and surrounding whitespace.
 */
package com.ralvavik.school.features.sessionattendance.presentation

/** A late admission's decision. */
enum class LateApproval {
    PENDING, ACCEPTED, REJECTED;

    companion object {
        /**
         * Null or unknown text gives null; " Accepted " gives ACCEPTED.
         */
        fun of(raw: String?): LateApproval? = when (raw?.trim()?.lowercase()) {
            "pending" -> PENDING
            "accepted" -> ACCEPTED
            "rejected" -> REJECTED
            else -> null
        }
    }
}
