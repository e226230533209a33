/*
 * Carries one student's row from a remote payload, decoded by kotlinx.serialization.
 */
package com.ralvavik.school.features.teachersession.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to 0, null, false, or "-" for mark.
 */
@Serializable
data class SessionStudentDto(
    val studentId: Int = 0,
    val name: String? = null,
    val code: String? = null,
    val mark: String = "-",
    val reason: String? = null,
    val note: String? = null,
    val online: Boolean = false,
    val excuseType: String? = null,
    val excuseReason: String? = null,
    val exempt: Boolean = false,
    val exemptReason: String? = null,
    val exemptReasonText: String? = null,
)
