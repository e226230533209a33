package com.ralvavik.school.features.teacherattendance.presentation

/**
 * Each subclass is a distinct outcome; Success and Error carry a text message.
 */
sealed class AttendanceEvent {
    data class Success(val message: String) : AttendanceEvent()
    data class Error(val message: String) : AttendanceEvent()
    /** GPS services are OFF; ask the user to enable them. */
    data object LocationServicesDisabled : AttendanceEvent()
    /** Location permission was denied — ask the screen to request it. */
    data object RequestLocationPermission : AttendanceEvent()
}
