/*
 * Holds one rollup row's count, optional student and department tallies, and optional texts.
 */
package com.ralvavik.school.features.absencesummary.domain.model

data class AbsenceRollupRow(
    val count: AbsenceCount,
    val students: Int?,
    val departments: Int?,
    val absentText: String?,
    val rText: String?,
    val mText: String?,
)
