package com.ralvavik.school.features.weeklyreport.presentation

/** A held semester: its number, and its label and text when present. */
internal data class HeldSemester(val semester: Int, val label: String?, val text: String?)
