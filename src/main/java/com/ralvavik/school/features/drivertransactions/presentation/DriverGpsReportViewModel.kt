package com.ralvavik.school.features.drivertransactions.presentation

/**
 * File-private, so other files in this package can declare their own TAG.
 */
private const val TAG = "DriverGpsVM"
