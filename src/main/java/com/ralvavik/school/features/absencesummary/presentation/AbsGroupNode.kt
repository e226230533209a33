/*
 * Immutable group node holding a key, a class group id, a name, student entries, and absent-day
 * and excuse-day counts.
 */
package com.ralvavik.school.features.absencesummary.presentation

data class AbsGroupNode(
    val key: String,
    val classGroupId: Int,
    val name: String,
    val students: List<AbsStudent>,
    val absentDays: Int,
    val excuseDays: Int,
)
