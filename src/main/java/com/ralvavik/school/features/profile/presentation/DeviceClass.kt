package com.ralvavik.school.features.profile.presentation

/**
 * Width class of the profile layout.
 */
internal enum class DeviceClass { COMPACT, MEDIUM, EXPANDED }
