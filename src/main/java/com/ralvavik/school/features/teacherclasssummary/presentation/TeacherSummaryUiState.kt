/*
 * Holds immutable screen state for a teacher summary view: the chosen date, loaded summaries with
 * totals, an error code, export progress with its preview and PDF files, and a separate loading
 * and error slot for one selected teacher's day detail.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import com.ralvavik.school.features.teacherclasssummary.data.remote.dto.TeacherDayDetailDto
import com.ralvavik.school.features.teacherclasssummary.domain.model.TeacherSummary
import java.io.File
import java.time.LocalDate

/**
 * Defaults describe a first load: loading is true and date is today's ISO string, such as
 * "2026-06-08", evaluated each time an instance is built without one.
 */
data class TeacherSummaryUiState(
    val loading: Boolean = true,
    val date: String = LocalDate.now().toString(),
    val items: List<TeacherSummary> = emptyList(),
    val totalSessions: Int = 0,
    val totalAssigned: Int = 0,
    val errorCode: SummaryErrorCode? = null,
    val exporting: Boolean = false,
    val previewFile: File? = null,
    val pdfFile: File? = null,
    val exportError: String? = null,
    // Day detail for the selected teacher summary
    val detailFor: TeacherSummary? = null,
    val detail: TeacherDayDetailDto? = null,
    val detailLoading: Boolean = false,
    val detailError: String? = null
)
