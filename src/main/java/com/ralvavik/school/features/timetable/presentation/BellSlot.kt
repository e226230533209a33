package com.ralvavik.school.features.timetable.presentation

// One bell period: lesson number with optional start and end times.
data class BellSlot(val lesson: Int, val start: String?, val end: String?)
