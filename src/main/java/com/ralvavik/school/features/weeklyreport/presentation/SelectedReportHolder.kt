/*
 * Keeps one shared report row, null when none is selected, readable anywhere in the process.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.TeacherWeeklyReportRow

/**
 * يحمل التقرير المعروض تفصيليًا.
 */
object SelectedReportHolder {
    @Volatile
    var row: TeacherWeeklyReportRow? = null
}
