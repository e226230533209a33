/*
 * Wraps one call to AttendanceHero as the content of a lazy-grid item. It holds the selected class
 * and subject, the counts, the device class and the two pick callbacks captured when it is built.
 * The grid scope passed to invoke is never read. The total comes from the student list, so 30
 * students with presentCount 12 pass presentCount 12 and totalCount 30.
 */
package com.ralvavik.school.features.sessionattendance.presentation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.sessionattendance.domain.model.ClassGroupSubject
import com.ralvavik.school.features.sessionattendance.domain.model.StudentAttendanceItem

internal class StudentsContentHeroItem(
    private val selectedClass: ClassGroupSubject?,
    private val selectedSubject: ClassGroupSubject?,
    private val presentCount: Int,
    private val students: List<StudentAttendanceItem>,
    private val deviceClass: DeviceClass,
    private val onPickClass: () -> Unit,
    private val onPickSubject: () -> Unit,
) : @Composable LazyGridItemScope.() -> Unit {
    @Composable
    @Suppress("FunctionName", "ComposableLambdaParameterNaming")
    override fun invoke(scope: LazyGridItemScope) {
        AttendanceHero(
            selectedClass = selectedClass,
            selectedSubject = selectedSubject,
            presentCount = presentCount,
            totalCount = students.size,
            deviceClass = deviceClass,
            onPickClass = onPickClass,
            onPickSubject = onPickSubject,
        )
    }
}
