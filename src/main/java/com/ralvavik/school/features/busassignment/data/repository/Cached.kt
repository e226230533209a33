package com.ralvavik.school.features.busassignment.data.repository

/** A value plus the time it was saved at, if known. */
data class Cached<T>(val value: T, val savedAt: Long?)
