package com.ralvavik.school.features.announcement.presentation.edit

/** Editor layout size class. */
internal enum class DeviceClass { COMPACT, MEDIUM, EXPANDED }
