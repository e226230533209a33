package com.ralvavik.school.features.drivertransactions.data.repository

/**
 * Per-window GPS status.
 */
enum class GpsStatus { Ok, Missed, Pending, Off }
