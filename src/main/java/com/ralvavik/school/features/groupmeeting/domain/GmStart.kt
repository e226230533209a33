package com.ralvavik.school.features.groupmeeting.domain

// Outcome of starting a meeting
sealed interface GmStart {
    data class Open(val meetingId: Long) : GmStart
    /**
     * text may be null; key and english are always present.
     */
    data class Error(val text: String?, val key: String, val english: String) : GmStart
}
