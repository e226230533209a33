package com.ralvavik.school.features.weeklyreport.data.repository

import com.ralvavik.school.features.weeklyreport.presentation.ReportPeriod

/** The caller's report page: [rows] plus the report [period], or null when absent. */
data class MyReportsPage(val rows: ArrayList<StudentWeeklyReport>, val period: ReportPeriod?)
