/*
 * Passes the realtime connection state and the outbox flushing flag straight to the UI as
 * StateFlows, reusing the injected managers' flows without keeping any state of its own.
 */
package com.ralvavik.school.ui

import androidx.lifecycle.ViewModel
import com.ralvavik.school.core.outbox.OutboxFlusher
import com.ralvavik.school.core.realtime.ConnectionState
import com.ralvavik.school.core.realtime.RealtimeManager
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/** Exposes connectivity and offline-queue flushing status. */
class ConnectionStateViewModel @Inject constructor(
    realtime: RealtimeManager,
    outbox: OutboxFlusher,
) : ViewModel() {
    val connectionState: StateFlow<ConnectionState> = realtime.connectionState
    val flushing: StateFlow<Boolean> = outbox.flushing
}
