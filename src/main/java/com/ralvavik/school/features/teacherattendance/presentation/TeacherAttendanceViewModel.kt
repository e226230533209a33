package com.ralvavik.school.features.teacherattendance.presentation

/**
 * In meters, per the _M suffix. Kept as a Float.
 */
private const val MAX_ACCURACY_M  = 150f
