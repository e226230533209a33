/*
 * Treats a media reconnect the same as media coming back.
 */
package com.ralvavik.school.features.calls.call

internal fun CallManager.onMediaReconnected(id: Long) = onMediaBack(id)
