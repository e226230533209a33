/*
 * Groups an optional total row with department and class rows keyed by integer.
 */
package com.ralvavik.school.features.absencesummary.domain.model

data class AbsenceRollup(
    val total: AbsenceRollupRow?,
    val departments: HashMap<Int, AbsenceRollupRow>,
    val classes: HashMap<Int, AbsenceRollupRow>,
)
