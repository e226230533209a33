/*
 * Holds one teacher's detail view: the summary, a loading flag, an error and the class statuses.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import com.ralvavik.school.features.weeklyreportmanager.domain.model.ClassReportStatus
import com.ralvavik.school.features.weeklyreportmanager.domain.model.TeacherReportSummary

/**
 * The defaults describe a load that has just started and has no error and no classes yet.
 */
data class TeacherDetailState(
    val teacher: TeacherReportSummary,
    val loading: Boolean = true,
    val error: WrmErrorCode? = null,
    val classes: List<ClassReportStatus> = emptyList()
)
