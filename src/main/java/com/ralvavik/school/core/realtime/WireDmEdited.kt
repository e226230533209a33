/*
 * Forwards a direct message edit payload unchanged to the manager's onDmEdited handler.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

internal suspend fun RealtimeManager.wireDmEdited(o: JsonObject) {
    onDmEdited(o)
}
