package com.ralvavik.school.core.outbox

import java.util.concurrent.ConcurrentHashMap

/**
 * Motifs d'échec d'envoi, par id de message en attente. Conservés en mémoire le
 * temps du processus (160 caractères au plus) ; un motif vide efface l'entrée.
 */
object UploadFailures {
    private val reasons = ConcurrentHashMap<Int, String>()

    fun set(pendingId: Int, reason: String?) {
        // Null or blank removes the entry. A 300-char reason keeps its first 160 chars.
        if (reason.isNullOrBlank()) reasons.remove(pendingId) else reasons[pendingId] = reason.take(160)
    }

    fun get(pendingId: Int): String? = reasons[pendingId]

    fun clear(pendingId: Int) { reasons.remove(pendingId) }
}
