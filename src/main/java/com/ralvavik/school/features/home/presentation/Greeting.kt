package com.ralvavik.school.features.home.presentation

/** Part of the day for the greeting: 5-11 morning, 12-16 afternoon, 17-20 evening, else night. */
internal fun greetingKey(hour: Int): String = when (hour) {
    in 5..11 -> "morning"
    in 12..16 -> "afternoon"
    in 17..20 -> "evening"
    else -> "night"
}
