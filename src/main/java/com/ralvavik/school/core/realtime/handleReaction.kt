/*
 * Applies a reaction event to the reactions repository, then emits Reacted for the resolved scope.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

// ── Reactions ──
// A non-blank `context` field on the payload overrides `defaultContext`.

private suspend fun RealtimeManager.handleReaction(o: JsonObject, defaultContext: String) {
    // An override such as "Group" is lowercased to "group" before use.
    val ctx = str(o, "context")?.lowercase()?.takeIf { it.isNotBlank() } ?: defaultContext
    val id = messageId(o) ?: return
    val userId = int_(o, "userId")
    val emoji = str(o, "emoji") ?: ""
    // A missing action counts as "added", and any action is lowercased.
    val action = (str(o, "action") ?: "added").lowercase()
    reactionsRepository.applyEvent(ctx, id, userId, emoji, action)
    events.emit(RealtimeEvent.Reacted(scopeFor(ctx, id, o), id, userId, emoji, action))
}
