package com.ralvavik.school.features.calls.call

import kotlinx.coroutines.delay

/** Drops the waiting invite once its wait has passed, unless another invite
 *  has taken its place meanwhile. */
internal suspend fun CallManager.onWaitingDelayed(wait: Long, invite: CallInvite) {
    delay(wait)
    // Compare ids so a newer invite's wait is never cut short.
    if (_state.value.waiting?.callId == invite.callId) clearWaiting()
}
