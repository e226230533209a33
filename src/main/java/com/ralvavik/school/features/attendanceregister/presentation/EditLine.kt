/*
 * Pairs a register session with the mark recorded for it.
 */
package com.ralvavik.school.features.attendanceregister.presentation

data class EditLine(
    val session: RegSession,
    val mark: RegMark,
)
