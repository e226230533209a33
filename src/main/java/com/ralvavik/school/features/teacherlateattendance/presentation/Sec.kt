/*
 * Five constants named after attendance outcomes: absent, late, early, on time, leave.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation

internal enum class Sec { ABSENT, LATE, EARLY, ONTIME, LEAVE }
