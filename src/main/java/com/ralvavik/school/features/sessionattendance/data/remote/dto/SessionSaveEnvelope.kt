package com.ralvavik.school.features.sessionattendance.data.remote.dto

import com.ralvavik.school.core.savediary.SaveReceiptDto
import kotlinx.serialization.Serializable

/**
 * Response envelope of a session attendance save:
 * success, data, message, the late-reason prompt fields,
 * the late status details (lateStatus / code / windowEnd)
 * and an optional save receipt.
 */
@Serializable
internal data class SessionSaveEnvelope(
    val success: Boolean = false,
    val data: SessionAttendanceResponseDto? = null,
    val message: String? = null,
    val needLateReason: Boolean = false,
    val lateTitle: String? = null,
    val lateBody: String? = null,
    val lateReasons: List<LateReasonDto> = emptyList(),
    val late: Boolean = false,
    val lateStatus: String? = null,
    val code: String? = null,
    val windowEnd: String? = null,
    val receipt: SaveReceiptDto? = null,
)
