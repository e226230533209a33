/*
 * Forwards group edit payloads unchanged to the manager's onGroupEdited.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

internal suspend fun RealtimeManager.handleGroupEdited(payload: JsonObject) {
    onGroupEdited(payload)
}
