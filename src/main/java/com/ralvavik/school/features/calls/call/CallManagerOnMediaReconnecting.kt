/*
 * Forwards a reconnecting notice, with its failed flag, to lost-media handling.
 */
package com.ralvavik.school.features.calls.call

internal fun CallManager.onMediaReconnecting(id: Long, failed: Boolean) = onMediaLost(id, failed)
