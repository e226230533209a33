package com.ralvavik.school.features.announcement.presentation.edit

/** Editor layout size class. */
private enum class DeviceClass { COMPACT, MEDIUM, EXPANDED }
