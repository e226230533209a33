package com.ralvavik.school.features.chatgroup.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

// ── Wire model ────────────────────────────────────────────────────────────────

@Serializable
data class StaffRowDto(
    val userId: Int = 0,
    val employeeId: Int? = null,
    val name: String? = null,
    val photoUrl: String? = null,
    val role: String? = null,
    val title: String? = null,
    val subject: String? = null,
    val classes: JsonElement? = null,
    val departmentId: Int = 0,
    val departmentName: String? = null,
    val schoolId: Int = 0,
    val schoolName: String? = null,
)
