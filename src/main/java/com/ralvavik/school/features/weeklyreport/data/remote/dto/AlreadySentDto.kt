package com.ralvavik.school.features.weeklyreport.data.remote.dto

import kotlinx.serialization.Serializable

// ── DTO الأسبوع الحالي ─────────────────────

@Serializable
data class CurrentWeekDto(
    val weekStart: String? = null,
    val weekEnd: String? = null
)

// ── DTO حالة الإرسال + يحتوي على تقرير مُرسل مسبقاً ──────

@Serializable
data class AlreadySentDto(
    val success: Boolean = false,
    val message: String? = null,
    val reportId: Int? = null,
    val canEdit: Boolean? = null,
    val data: ThisWeekReportDto? = null
)
