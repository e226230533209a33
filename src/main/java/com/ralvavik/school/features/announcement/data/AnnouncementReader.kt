/*
 * Holds one announcement reader decoded by kotlinx.serialization.
 */
package com.ralvavik.school.features.announcement.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes, with userId becoming zero.
 */
@Serializable
data class AnnouncementReader(
    val userId: Int = 0,
    val fullName: String? = null,
    val userCode: String? = null,
    val userType: String? = null,
    val imageUrl: String? = null,
    val seenAt: String? = null
)
