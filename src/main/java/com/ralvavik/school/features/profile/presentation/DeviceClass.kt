package com.ralvavik.school.features.profile.presentation

/**
 * A private top-level enum, so only code in this file can use it.
 */
private enum class DeviceClass { COMPACT, MEDIUM, EXPANDED }
