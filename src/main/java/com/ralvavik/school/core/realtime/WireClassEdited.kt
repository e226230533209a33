/*
 * Forwards a class message edit payload unchanged to the manager's onClassEdited handler.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

internal suspend fun RealtimeManager.wireClassEdited(o: JsonObject) {
    onClassEdited(o)
}
