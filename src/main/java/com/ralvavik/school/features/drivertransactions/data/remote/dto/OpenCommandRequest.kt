/*
 * Request body for kotlinx serialization that carries a list of driver ids.
 */
package com.ralvavik.school.features.drivertransactions.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * driverIds has no default, so decoding input without it fails.
 */
@Serializable
data class OpenCommandRequest(
    val driverIds: List<Int>,
)
