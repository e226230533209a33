package com.ralvavik.school.features.chatgroup.data

import kotlinx.serialization.Serializable

/** Staff directory response envelope; the rows are in `data`. */
@Serializable
data class StaffDirectoryDto(
    val success: Boolean = false,
    val message: String? = null,
    val scope: String? = null,
    val departmentCount: Int? = null,
    val count: Int? = null,
    val data: List<StaffRowDto>? = null,
)
