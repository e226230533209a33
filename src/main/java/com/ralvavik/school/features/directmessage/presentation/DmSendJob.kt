package com.ralvavik.school.features.directmessage.presentation

/**
 * Représente une tentative d'envoi en attente, identifiée par son `pendingId`.
 */
sealed class DmSendJob {
    /**
     * Each subclass must supply it to identify its pending attempt.
     */
    abstract val pendingId: Int

    /** Envoi d'un message texte. */
    data class Text(
        override val pendingId: Int,
        val text: String,
    ) : DmSendJob()
}
