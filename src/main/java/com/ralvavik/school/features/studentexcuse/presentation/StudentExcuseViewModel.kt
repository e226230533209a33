package com.ralvavik.school.features.studentexcuse.presentation

/**
 * Log tag, private, so visible only within this file.
 */
private const val TAG = "StudentExcuseVM"
