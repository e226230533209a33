package com.ralvavik.school.features.weeklyreport.presentation

/** Summary figures of the reports. */
internal data class HeroStats(
    val reports: Int,
    val overall: EvalSymbol,
    val atLevel: Int,
    val excellentShare: Float,
)
