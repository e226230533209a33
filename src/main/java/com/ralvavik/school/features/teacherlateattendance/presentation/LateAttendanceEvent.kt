/*
 * One-off screen events; an error carries the message text to show.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation

sealed class LateAttendanceEvent {
    data class Error(val message: String) : LateAttendanceEvent()
}
