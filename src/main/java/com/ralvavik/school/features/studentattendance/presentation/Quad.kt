package com.ralvavik.school.features.studentattendance.presentation

/** Four values together (icon, tint, title, body of an error block). */
internal data class Quad<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)
