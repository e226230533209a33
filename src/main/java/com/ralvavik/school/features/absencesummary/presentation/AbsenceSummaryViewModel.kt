package com.ralvavik.school.features.absencesummary.presentation

/**
 * Stays under the 23-character limit older Android versions put on log tags.
 */
private const val TAG = "AbsenceSummaryVM"
