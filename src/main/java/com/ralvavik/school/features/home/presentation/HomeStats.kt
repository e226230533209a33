package com.ralvavik.school.features.home.presentation

/**
 * Dashboard figures; null means not loaded yet (the card shows a dash, never 0).
 * [todaySessionsStale] is true when today's sessions failed to load and a cached count is shown.
 */
data class HomeStats(
    val todaySessions: Int? = null,
    val todaySessionsStale: Boolean = false,
    val unreadNotifs: Int? = null,
    val birthdaysToday: Int? = null,
    val weatherTempC: Int? = null,
)
