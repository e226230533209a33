/*
 * Stores a support message pushed over realtime and announces the change for the conversation
 * partner, who is whichever side is not the current user.
 */
package com.ralvavik.school.core.realtime

import com.ralvavik.school.features.support.data.mapper.toDomain
import com.ralvavik.school.features.support.data.mapper.toEntity
import com.ralvavik.school.features.support.data.remote.dto.SupportMessageDto
import com.google.gson.JsonObject
import kotlinx.coroutines.delay

internal suspend fun RealtimeManager.handleSupportUpsert(payload: JsonObject) {
    // The Gson payload is turned back into text so the kotlinx serializer can decode it.
    val dto = json.decodeFromString(SupportMessageDto.serializer(), payload.toString())
    if (dto.messageId <= 0) return
    val other = if (dto.senderUserId == myUserId) dto.receiverUserId else dto.senderUserId
    // For our own messages, wait briefly and skip the upsert if the row is already stored locally.
    if (dto.senderUserId == myUserId) {
        // An early return here also skips both events below.
        delay(3000)
        if (supportDao.getById(dto.messageId) != null) return
    }
    supportDao.upsert(dto.toDomain().toEntity())
    events.emit(RealtimeEvent.SupportChanged(other))
    events.emit(RealtimeEvent.InboxChanged(InboxKind.SUPPORT))
}
