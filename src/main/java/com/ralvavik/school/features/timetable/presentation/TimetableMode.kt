package com.ralvavik.school.features.timetable.presentation

// Whether the timetable is viewed by teacher or by class.
enum class TimetableMode { TEACHER, CLASS }
