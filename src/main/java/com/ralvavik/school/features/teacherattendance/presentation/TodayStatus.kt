/*
 * The four states of today's attendance; only CheckedOut allows an unknown check-in time.
 */
package com.ralvavik.school.features.teacherattendance.presentation

import java.time.LocalTime

sealed interface TodayStatus {
    data object Loading : TodayStatus
    data object NotCheckedIn : TodayStatus
    data class CheckedIn(val at: LocalTime) : TodayStatus
    data class CheckedOut(val inAt: LocalTime?, val outAt: LocalTime) : TodayStatus
}
