package com.ralvavik.school.features.studentexcuse.data.remote.dto

import kotlinx.serialization.Serializable

/** Body para aprobar o rechazar una justificación, con un motivo opcional. */
@Serializable
data class DecideExcuseBody(
    val approve: Boolean,
    val reason: String? = null,
)
