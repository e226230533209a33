package com.ralvavik.school.features.notifications.data

import kotlinx.serialization.Serializable

/**
 * marked falls back to 0 when the response body leaves the field out.
 */
@Serializable data class MarkedDto(val marked: Int = 0)
