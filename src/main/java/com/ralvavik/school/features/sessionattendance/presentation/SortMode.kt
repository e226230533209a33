package com.ralvavik.school.features.sessionattendance.presentation

/**
 * Visible only within this file.
 */
private enum class SortMode { ROW_NUMBER, NAME }
