package com.ralvavik.school.features.semestermarks.domain

/** 채점 현황 카운터 — 건수와 잠금 여부. */
data class SmCount(val full: Int, val students: Int, val started: Int?, val locked: Boolean)
