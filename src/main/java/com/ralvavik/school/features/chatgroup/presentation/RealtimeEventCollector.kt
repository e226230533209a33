package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.realtime.InboxKind
import com.ralvavik.school.core.realtime.RealtimeEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Reacts to realtime events for the open group room.
internal class RealtimeEventCollector(
    private val chatGroupId: Int,
    private val model: GroupRoomViewModel,
) : FlowCollector<RealtimeEvent> {
    // Pending typing-indicator timeout per user.
    private val typingTimers = HashMap<Any?, Job>()

    /**
     * An event can match more than one branch only by type, so at most one branch runs per event.
     * A disconnect (connected = false) triggers nothing.
     */
    override suspend fun emit(value: RealtimeEvent) {
        // Only this open group's changes matter here.
        if (value is RealtimeEvent.GroupChanged && value.chatGroupId == chatGroupId) {
            model.refreshNow()
        }

        // A (re)connect may have missed events while offline; refresh to be safe.
        if (value is RealtimeEvent.Connection && value.connected) {
            model.refreshNow()
        }

        // A group inbox change → silently re-sync this group's title/description.
        if (value is RealtimeEvent.InboxChanged && value.kind == InboxKind.GROUP) {
            model.syncGroupInfo()
        }

        // Member tags changed in this group → silently reload the member list.
        if (value is RealtimeEvent.MemberTag && value.chatGroupId == chatGroupId) {
            model.reloadMembers(silent = true)
        }

        // Someone's group role changed → refresh members; if it's me, re-apply my
        // management flags.
        if (value is RealtimeEvent.MemberRole && value.chatGroupId == chatGroupId) {
            val role = value.role
            if (value.userId == model._state.value.myUserId) {
                // A null or blank role keeps the current flags. Any other role besides "poster" or
                // "admin" clears both. The member list reloads either way.
                role?.takeIf { it.isNotBlank() }?.let { r ->
                    model._state.update { s ->
                        s.copy(
                            isPoster = r.equals("poster", ignoreCase = true),
                            isAdmin = r.equals("admin", ignoreCase = true),
                        )
                    }
                }
            }
            model.reloadMembers(silent = true)
        }

        // "X is typing" for this group's scope only; our own echo is ignored.
        if (value is RealtimeEvent.Typing &&
            value.scope == "group:$chatGroupId" &&
            value.userId != model._state.value.myUserId
        ) {
            val next =
                if (value.isTyping) {
                    model._state.value.typingUserIds + value.userId
                } else {
                    model._state.value.typingUserIds - value.userId
                }
            model._state.value = model._state.value.copy(typingUserIds = next)
            // Clear this one user's indicator after a timeout in case "stopped"
            // never arrives, so the compose line can't stay stuck.
            when {
                value.isTyping -> {
                    // Each typing start replaces this user's previous timer, so only the
                    // latest typing event decides when the user is removed.
                    typingTimers[value.userId]?.cancel()
                    typingTimers[value.userId] = model.viewModelScope.launch {
                        kotlinx.coroutines.delay(TYPING_TTL_MS)
                        // This reads the state at expiry, so other users added meanwhile are kept.
                        model._state.update { it.copy(typingUserIds = it.typingUserIds - value.userId) }
                    }
                }
            }
        }
    }
}
