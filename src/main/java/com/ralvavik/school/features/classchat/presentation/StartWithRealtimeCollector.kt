package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.core.realtime.RealtimeEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the realtime events relevant to one class room.
 */
internal class StartWithRealtimeCollector(
    private val classGroupId: Int,
    private val subjectId: Int?,
    private val viewModel: ClassChatRoomViewModel,
) : FlowCollector<RealtimeEvent> {
    override suspend fun emit(value: RealtimeEvent) {
        // Typing and Pinned must match the exact scope "class:" plus this group id; their subject
        // is never checked.
        when (value) {
            // Ein anderer Client hat den Bestand geändert — Raum frisch holen, wenn
            // Klassengruppe und Fach (sofern beide gesetzt) passen.
            is RealtimeEvent.ClassChanged -> {
                when {
                    // Events for another class group are dropped whatever their subject.
                    value.classGroupId != classGroupId -> Unit
                    // A null subject on either side matches any subject; only two differing
                    // non-null ids are ignored.
                    value.subjectId != null && subjectId != null && value.subjectId != subjectId -> Unit
                    else -> viewModel.refreshNow()
                }
            }
            // (Re)verbunden — Raum frisch holen und Pins neu laden.
            is RealtimeEvent.Connection ->
                if (value.connected) {
                    // A Connection with connected false does nothing.
                    viewModel.refreshNow()
                    viewModel.syncPins(true)
                }
            // Tippen in diesem Raum an das ViewModel weiterreichen.
            is RealtimeEvent.Typing ->
                if (value.scope == "class:" + classGroupId) viewModel.onTyping(value)
            // Pins dieses Raums haben sich geändert — Bestand frisch holen.
            is RealtimeEvent.Pinned ->
                if (value.scope == "class:" + classGroupId) viewModel.syncPins(true)
            else -> Unit
        }
    }
}
