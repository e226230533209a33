package com.ralvavik.school.features.calls.presentation

/** A reminder preset: display label and offset in minutes. */
data class RemindChoice(val label: String, val minutes: Int)
