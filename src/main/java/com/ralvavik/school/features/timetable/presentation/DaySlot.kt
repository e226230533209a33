package com.ralvavik.school.features.timetable.presentation

// A weekday column: day index and display name.
data class DaySlot(val day: Int, val name: String)
