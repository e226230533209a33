package com.ralvavik.school.features.friends.domain.model

import java.time.Instant

/**
 * Usuario bloqueado por una persona.
 * @property blockId ID del registro de bloqueo
 * @property blockedUserId ID del usuario bloqueado
 * @property blockedName Nombre del usuario bloqueado
 * @property blockedRole Rol del usuario
 * @property reason Razón opcional del bloqueo
 * @property createdAt Cuándo se bloqueó al usuario
 */
data class BlockedUser(
    val blockId: Int,
    val blockedUserId: Int,
    val blockedName: String,
    val blockedRole: String?,
    val reason: String?,
    val createdAt: Instant?
) {
    /**
     * Leading spaces are trimmed before taking the letter, so " abc" gives "A"; an empty or blank
     * name gives "?". Char.uppercase() returns a String.
     */
    val initial: String get() = blockedName.trim().firstOrNull()?.uppercase() ?: "?"
}
