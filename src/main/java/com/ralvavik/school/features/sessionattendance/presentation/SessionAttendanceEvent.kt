/*
 * One-off messages for the attendance screen, where isError marks failure snackbars.
 */
package com.ralvavik.school.features.sessionattendance.presentation

sealed class SessionAttendanceEvent {
    data class Snack(val message: String, val isError: Boolean = false) : SessionAttendanceEvent()
}
