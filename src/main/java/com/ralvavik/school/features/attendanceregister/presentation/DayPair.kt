package com.ralvavik.school.features.attendanceregister.presentation

// One day's two buckets: students marked absent and students who left.
data class DayPair(val absent: List<RegStudent>, val left: List<RegStudent>)
