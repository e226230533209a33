/*
 * Decoded department record; fields missing from the input become id 0 and a null name.
 */
package com.ralvavik.school.features.transportcommon.data

import kotlinx.serialization.Serializable

@Serializable
data class TxDepartmentDto(
    val id: Int = 0,
    val name: String? = null
)
