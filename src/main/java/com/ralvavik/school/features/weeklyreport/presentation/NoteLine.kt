package com.ralvavik.school.features.weeklyreport.presentation

/** One note line: its text and its tone. */
internal data class NoteLine(val text: String, val tone: NoteTone)
