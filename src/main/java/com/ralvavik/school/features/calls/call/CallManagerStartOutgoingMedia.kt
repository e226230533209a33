/*
 * Starts media for the outgoing call's id, passing false as the flag.
 */
package com.ralvavik.school.features.calls.call

import com.ralvavik.school.features.calls.data.CallDto

internal suspend fun CallManager.startOutgoingMedia(call: CallDto) {
    startMedia(call.id, false)
}
