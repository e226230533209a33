package com.ralvavik.school.features.busassignment.data.repository

/**
 * A fixed count for picker requests; being private, it applies only within this file.
 */
private const val PICKER_TAKE = 2000
