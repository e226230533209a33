/*
 * Applies a support message edit to the stored copy and emits Edited and SupportChanged for the
 * other participant.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

// ── Support ──

private suspend fun RealtimeManager.handleSupportEdit(o: JsonObject) {
    val id = messageId(o) ?: return
    val local = supportDao.getById(id) ?: return
    // Keeps the stored text when the payload has neither text key.
    val newText = str(o, "text") ?: str(o, "messageText") ?: local.text
    supportDao.updateText(id, newText, editedAtMs(o))
    val otherId = dmOther(local.senderUserId, local.receiverUserId)
    events.emit(RealtimeEvent.Edited("support:$otherId", id))
    events.emit(RealtimeEvent.SupportChanged(otherId))
}
