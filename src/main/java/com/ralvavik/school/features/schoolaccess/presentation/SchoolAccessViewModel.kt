package com.ralvavik.school.features.schoolaccess.presentation

/**
 * Private to this file, so other files can declare their own TAG.
 */
private const val TAG = "SchoolAccessVM"
