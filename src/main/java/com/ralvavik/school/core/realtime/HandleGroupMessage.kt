/*
 * Forwards incoming group chat message payloads unchanged to the manager's onGroupMessage handler.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

// ─── Group chat ──────────────────────────────────────────────────────────────

internal suspend fun RealtimeManager.handleGroupMessage(payload: JsonObject) {
    onGroupMessage(payload)
}
