/*
 * Forwards a new direct message payload unchanged to the manager's onDmMessage handler.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

internal suspend fun RealtimeManager.wireDmMessage(o: JsonObject) {
    onDmMessage(o)
}
