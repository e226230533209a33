package com.ralvavik.school.features.mentorstudents.presentation

/**
 * These values are private to this file.
 */
private enum class DeviceClass { COMPACT, MEDIUM, EXPANDED }
