package com.ralvavik.school.features.drivertransactions.domain

import java.time.LocalDateTime

/** A sent command with how far it has got. */
data class DriverCommandState(
    val sound: String,
    val sentAt: LocalDateTime?,
    val deliveredAt: LocalDateTime?,
    val playedAt: LocalDateTime?,
    val ackAt: LocalDateTime?,
    val kind: String,
)
