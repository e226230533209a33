package com.ralvavik.school.features.drivertransactions.data.repository

/** Result of sending a sound command to a driver. */
data class SoundSent(
    val driverId: Int,
    val commandId: Int?,
    val status: String?,
    val pushed: Boolean,
) {
    /**
     * Needs a positive commandId, and status null, blank, "sent" or "rate_limited", ignoring case
     * and outer spaces.
     */
    val tracked: Boolean get() = commandId != null && commandId > 0 &&
        (status == null || status.trim().lowercase() in setOf(
            "rate_limited", "", "sent"))
}
