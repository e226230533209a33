package com.ralvavik.school.features.sessionattendance.presentation

/**
 * Visible to other files in this package, such as the search grid item.
 */
enum class SortMode { ROW_NUMBER, NAME }
