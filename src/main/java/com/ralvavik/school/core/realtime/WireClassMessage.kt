/*
 * Forwards a new class message payload unchanged to the manager's onClassMessage handler.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

internal suspend fun RealtimeManager.wireClassMessage(o: JsonObject) {
    onClassMessage(o)
}
