/*
 * Binds one summary and the view model into a no-argument callback that opens that teacher.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import com.ralvavik.school.features.weeklyreportmanager.domain.model.TeacherReportSummary

internal class OpenTeacherAction(
    private val viewModel: WeeklyReportManagerViewModel,
    private val summary: TeacherReportSummary,
) : Function0<Unit> {
    override operator fun invoke() {
        // Each call forwards the same stored summary.
        viewModel.openTeacher(summary)
    }
}
