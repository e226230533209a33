/*
 * Wraps one StatsCard call as the content of a lazy-grid item, passing the captured counts, device
 * class and mark-all callbacks; the grid scope is never read.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.sessionattendance.domain.model.StudentAttendanceItem

internal class StudentsContentStatsItem(
    private val students: List<StudentAttendanceItem>,
    private val presentCount: Int,
    private val absentCount: Int,
    private val deviceClass: DeviceClass,
    private val onMarkAllPresent: () -> Unit,
    private val onMarkAllAbsent: () -> Unit,
) : @Composable LazyGridItemScope.() -> Unit {
    @Composable
    @Suppress("FunctionName", "ComposableLambdaParameterNaming")
    override fun invoke(scope: LazyGridItemScope) {
        StatsCard(
            total = students.size,
            presentCount = presentCount,
            absentCount = absentCount,
            deviceClass = deviceClass,
            onMarkAllPresent = onMarkAllPresent,
            onMarkAllAbsent = onMarkAllAbsent,
        )
    }
}
