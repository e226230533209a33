/*
 * Applies a support read receipt by marking the listed messages seen and clearing our notification
 * for the sender when we are the receiver.
 */
package com.ralvavik.school.core.realtime

import com.google.gson.JsonObject

internal suspend fun RealtimeManager.handleSupportReceipt(payload: JsonObject) {
    val ids = payload.getAsJsonArray("messageIds")?.map { it.asInt }.orEmpty()
    if (ids.isNotEmpty()) supportDao.markSeen(ids)
    if (payload.int("receiverUserId") == myUserId) {
        val sender = payload.intOrNull("senderUserId") ?: payload.intOrNull("otherUserId")
        if (sender != null && sender > 0) {
            chatNotifications.dismiss("support:$sender")
        }
    }
    val receiver = payload.int("receiverUserId")
    // When we are the receiver, the partner is the sender or otherUserId, falling back to
    // ourselves; otherwise the receiver is the partner.
    val partner = if (receiver == myUserId) {
        payload.intOrNull("senderUserId") ?: payload.intOrNull("otherUserId") ?: receiver
    } else {
        receiver
    }
    events.emit(RealtimeEvent.SupportChanged(partner))
}
