/*
 * Immutable node with a key, a name, child group nodes, and student, absent-day and excuse-day
 * counts.
 */
package com.ralvavik.school.features.absencesummary.presentation

data class AbsDeptNode(
    val key: String,
    val name: String,
    val groups: List<AbsGroupNode>,
    val studentCount: Int,
    val absentDays: Int,
    val excuseDays: Int,
)
