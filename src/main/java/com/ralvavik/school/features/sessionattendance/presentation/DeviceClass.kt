package com.ralvavik.school.features.sessionattendance.presentation

/**
 * The three canonical layouts the class-attendance screens render into.
 */
private enum class DeviceClass { COMPACT, MEDIUM, EXPANDED }
