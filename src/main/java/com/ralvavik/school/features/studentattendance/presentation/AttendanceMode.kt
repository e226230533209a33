package com.ralvavik.school.features.studentattendance.presentation

/** What the route shell should render. Loading until we know the user. */
enum class AttendanceMode { Loading, Student, Teacher, NoUser }
