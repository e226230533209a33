package com.ralvavik.school.features.busassignment.data.remote.dto

import kotlinx.serialization.Serializable

/** An accessible school as api/UserSchoolAccess/accessible-schools sends it. */
@Serializable
data class BaSchoolDto(
    val id: Int = 0,
    val name: String? = null,
)
