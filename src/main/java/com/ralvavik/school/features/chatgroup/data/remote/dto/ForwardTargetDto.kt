/*
 * Plain serializable record pairing a kind with optional ids, display text and an image address.
 */
package com.ralvavik.school.features.chatgroup.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing any key still decodes.
 */
@Serializable
data class ForwardTargetDto(
    val kind: String = "",
    val classGroupId: Int? = null,
    val subjectId: Int? = null,
    val chatGroupId: Int? = null,
    val name: String? = null,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val schoolId: Int? = null
)
