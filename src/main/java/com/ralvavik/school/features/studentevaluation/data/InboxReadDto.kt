/*
 * Carries a single serializable unread count, which decodes as zero when the field is absent.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class InboxReadDto(
    val unread: Int = 0,
)
