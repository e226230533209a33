/*
 * Decodable response wrapper whose flag, message and list all take defaults when absent.
 */
package com.ralvavik.school.features.mentorreports.data

import kotlinx.serialization.Serializable

@Serializable
data class MrClassEnvelope(val success: Boolean = false, val message: String? = null, val data: List<MrSubjectDto>? = null)
