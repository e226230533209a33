/*
 * Models lock state and tests it against a supplied moment.
 */
package com.ralvavik.school.features.semestermarks.domain

import java.time.LocalDateTime

/** 잠금 상태. lockedAt = locked || (lockAt != null && !(lockAt > now)) */
data class SmLock(
    val locked: Boolean = false,
    val lockAt: LocalDateTime? = null,
    val openUntil: LocalDateTime? = null,
) {
    /**
     * Counts as locked when lockAt equals now; openUntil plays no part here.
     */
    fun lockedAt(now: LocalDateTime): Boolean = locked || (lockAt != null && !lockAt.isAfter(now))
}
