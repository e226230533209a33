package com.ralvavik.school.features.calls.domain

/** The "All / Missed" switch above the call list. */
enum class CallFilter { ALL, MISSED }
