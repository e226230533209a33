package com.ralvavik.school.features.semestermarks.domain

/** A school term and its lock state. */
data class SmTerm(
    val term: Int,
    val label: String?,
    val isCurrent: Boolean,
    val lock: SmLock = SmLock(),
)
