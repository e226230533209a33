package com.ralvavik.school.features.sessionattendance.presentation

/** Message and window end shown for a late admission awaiting a decision. */
data class LatePendingUi(
    val message: String?,
    val windowEnd: String?,
)
