/*
 * Holds the decoded reply of the bulk insert request.
 */
package com.ralvavik.school.features.salaryadjustment.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let fields missing from the JSON decode as false, null and zero.
 */
@Serializable
data class BulkInsertResultDto(val isSuccess: Boolean = false, val message: String? = null, val data: Int = 0)
