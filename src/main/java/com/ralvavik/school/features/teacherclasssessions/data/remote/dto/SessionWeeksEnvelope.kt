/*
 * Response wrapper whose defaults make an absent success key decode as false, with data and
 * message left null.
 */
package com.ralvavik.school.features.teacherclasssessions.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SessionWeeksEnvelope(
	val success: Boolean = false,
	val data: SessionWeeksDto? = null,
	val message: String? = null
)
