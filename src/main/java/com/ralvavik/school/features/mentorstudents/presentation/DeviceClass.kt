package com.ralvavik.school.features.mentorstudents.presentation

/**
 * Width classes of MentorStudentsScreen.
 */
enum class DeviceClass { COMPACT, MEDIUM, EXPANDED }
