package com.ralvavik.school.features.drivertransactions.data.remote.dto

import kotlinx.serialization.Serializable

/** Last command status. Tolerant of absent fields. */
@Serializable
data class LastCommandDto(
    val commandId: Int? = null,
    val kind: String? = null,
    val command: String? = null,
    val state: String? = null,
    val sound: String? = null,
    val sentAt: String? = null,
    val deliveredAt: String? = null,
    val playedAt: String? = null,
    val ackAt: String? = null,
)
