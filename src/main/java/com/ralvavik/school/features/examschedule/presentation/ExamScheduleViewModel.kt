package com.ralvavik.school.features.examschedule.presentation

/**
 * Private to this file, so only code here logs under it.
 */
private const val TAG = "ExamSchedule"
