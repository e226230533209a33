/*
 * Decoded school record; fields missing from the input become id 0 and a null name, which
 * TxSchool's non-null name cannot hold.
 */
package com.ralvavik.school.features.transportcommon.data

import kotlinx.serialization.Serializable

@Serializable
data class TxSchoolDto(
    val id: Int = 0,
    val name: String? = null
)
