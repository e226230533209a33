package com.ralvavik.school.ui

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Point d'entrée global d'affichage des messages : les événements envoyés ici
 * sont exposés via [messages] pour être affichés en snackbar.
 */
@Singleton
class SnackbarController @Inject constructor() {
    /**
     * Buffered, so events sent while nobody collects stay queued. send suspends once the buffer is
     * full.
     */
    private val events = Channel<SnackbarEvent>(Channel.BUFFERED)
    /**
     * Each event goes to only one collector. Several collectors split the events.
     */
    val messages: Flow<SnackbarEvent> = events.receiveAsFlow()

    suspend fun show(event: SnackbarEvent) {
        events.send(event)
    }

    suspend fun error(message: String, actionLabel: String? = null, onAction: (() -> Unit)? = null) =
        show(SnackbarEvent(message, SnackbarType.ERROR, actionLabel, onAction))

    suspend fun info(message: String) = show(SnackbarEvent(message, SnackbarType.INFO))

    suspend fun success(message: String) = show(SnackbarEvent(message, SnackbarType.SUCCESS))
}
