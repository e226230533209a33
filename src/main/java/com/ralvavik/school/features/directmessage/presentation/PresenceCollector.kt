/*
 * Copies the other user's presence into the view model's state on each emission, keeping all other
 * state fields.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.core.presence.PresenceState
import kotlinx.coroutines.flow.FlowCollector

/** Reflète la présence (online / lastSeenAt) du correspondant dans l'état UI. */
internal class PresenceCollector(
    private val vm: DirectMessageViewModel
) : FlowCollector<PresenceState?> {
    override suspend fun emit(presence: PresenceState?) {
        // A null presence sets both presence fields to null.
        vm._state.value = vm._state.value.copy(
            presenceOnline = presence?.online,
            presenceLastSeen = presence?.lastSeenAt,
        )
    }
}
