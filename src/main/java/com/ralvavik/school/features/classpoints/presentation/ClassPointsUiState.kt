/*
 * Holds every value the class points screen draws from as one immutable data class, so each change
 * produces a new copy. Two getters derive values from the stored fields on each read: department
 * chips come from the class list, and read-only status comes from the selected class and its
 * board.
 */
package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.data.ClassDto
import com.ralvavik.school.features.classpoints.domain.ClassBoard
import com.ralvavik.school.features.classpoints.domain.CpAskMode

/**
 * Snapshot of everything the class points screen renders from.
 */
internal data class ClassPointsUiState(
    val loading: Boolean,
    val failed: Boolean,
    val notAvailable: Boolean,
    val viewOnly: Boolean,
    val classes: List<ClassDto>,
    val departmentId: Int?,
    val period: ClassPeriod,
    val refreshing: Boolean,
    val selected: ClassDto?,
    val board: ClassBoard?,
    val boardLoading: Boolean,
    val boardFailed: Boolean,
    val skills: List<com.ralvavik.school.features.classpoints.domain.CpSkill>,
    val selectMode: Boolean,
    val picked: Set<String>,
    val sheet: GiveTarget?,
    val giving: Boolean,
    val last: LastGive?,
    val fx: GiveFx?,
    val randomLit: Int?,
    val randomRunning: Boolean,
    val rewards: RewardsState?,
    val scope: String,
    val ask: CpAskMode,
    val confirm: PendingGive?,
    val byTeacher: ByTeacherState?,
) {
    /** Distinct departments for the filter chips, as (id, trimmed name). */
    val departments
        get() =
            classes
                .mapNotNull { c -> c.departmentId?.let { it to (c.departmentName ?: "").trim() } }
                .distinctBy { it.first }

    /**
     * True when either source forbids giving. A null selection counts as not forbidding, and a
     * null board leaves the decision to the selection. For example, a selection allowing giving
     * with a board reporting canGive false gives true.
     */
    val readOnlyClass: Boolean
        get() =
            (selected?.canGive == false) ||
                (board != null && !board.canGive)
}
