package com.ralvavik.school.features.teacherattendance.presentation

import java.time.format.DateTimeFormatter

/** Date formatters used for display. */
internal data class DateFmts(
    val dateShort: DateTimeFormatter,
    val fullDate: DateTimeFormatter,
    val monthFmt: DateTimeFormatter,
)
