package com.ralvavik.school.core.outbox

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

/**
 * Annulations des envois en cours, demandées par l'utilisateur. On pose un
 * drapeau par id de message en attente ; l'envoi le consulte via [check] et
 * s'arrête dès que l'annulation a été demandée.
 */
object UploadCancel {
    /**
     * A thread-safe set, so cancel and check may run on different threads. A flag stays until
     * clear, so a reused id reads as cancelled.
     */
    private val cancelled = ConcurrentHashMap.newKeySet<Int>()

    /** Demander l'annulation : l'envoi s'arrête à la prochaine vérification. */
    fun cancel(pendingId: Int) { cancelled.add(pendingId) }

    fun isCancelled(pendingId: Int): Boolean = pendingId in cancelled

    /** Nettoyage quand la ligne en attente est définitivement traitée. */
    fun clear(pendingId: Int) { cancelled.remove(pendingId) }

    /** Lève une [CancellationException] si l'annulation a été demandée. */
    fun check(pendingId: Int) {
        if (isCancelled(pendingId)) {
            // On the JVM, the coroutine CancellationException is this same type, so a coroutine
            // treats it as cancellation rather than failure.
            throw CancellationException("upload cancelled by the user")
        }
    }
}
