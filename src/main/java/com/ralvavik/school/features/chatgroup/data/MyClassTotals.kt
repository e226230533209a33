package com.ralvavik.school.features.chatgroup.data

/** Optional classroom totals — `null` means unknown. */
data class MyClassTotals(
    val classes: Int?,
    val teachers: Int?,
    val subjects: Int?,
)
