/*
 * Stand-in for the school backend: direct messages (api/DirectMessage/...). A sent message is
 * stored, shows in later conversation reads, and is pushed as NewMessage on /hubs/dm to the
 * receiver and the sender, shaped as the app's DirectMessageDto.
 */
package com.ralvavik.school.stubs

import java.time.Instant

internal fun SchoolServer.directMessageEndpoints() {
    fun dto(m: DirectMessage): Map<String, Any?> {
        val from = store.user(m.senderUserId)
        val to = store.user(m.receiverUserId)
        return mapOf("id" to m.id, "senderUserId" to m.senderUserId, "senderName" to from?.fullName, "senderImageUrl" to from?.imageUrl,
            "receiverUserId" to m.receiverUserId, "receiverName" to to?.fullName, "receiverImageUrl" to to?.imageUrl,
            "messageText" to m.messageText, "messageType" to m.messageType, "replyToMessageId" to m.replyToMessageId,
            "replyToText" to m.replyToMessageId?.let { r -> store.messages.firstOrNull { it.id == r }?.messageText },
            "isDeleted" to false, "editedAt" to null, "schoolId" to store.school.id, "createdAt" to m.createdAt,
            "wasReadByReceiver" to m.wasReadByReceiver, "attachmentCount" to 0, "isPinned" to false, "attachments" to emptyList<Any>())
    }
    post("api/DirectMessage/Send") {
        val to = int("receiverUserId")?.let { store.user(it) } ?: return@post fail(404, "Receiver not found")
        val m = DirectMessage(store.ids.incrementAndGet(), me.id, to.id, str("messageText"), str("messageType") ?: "text",
            int("replyToMessageId"), Instant.ofEpochSecond(now()).toString())
        store.messages += m
        dto(m).let { hubs.toUser("dm", to.id, "NewMessage", it); hubs.toUser("dm", me.id, "NewMessage", it) }
        ok(mapOf("messageId" to m.id))
    }
    // Private notes a user keeps on a contact: (owner id, contact id) -> note; each owner sees only theirs.
    val notes = java.util.concurrent.ConcurrentHashMap<Pair<Int, Int>, String>()
    get("api/ContactNote/{targetUserId}") { ok(mapOf("note" to notes[me.id to pathInt("targetUserId")])) }
    put("api/ContactNote/{targetUserId}") {
        val note = str("note").orEmpty().trim()
        val key = me.id to pathInt("targetUserId")
        if (note.isEmpty()) notes.remove(key) else notes[key] = note
        ok(null)
    }
    get("api/DirectMessage/Conversation/{meUserId}/{otherUserId}") {
        val a = pathInt("meUserId")
        val b = pathInt("otherUserId")
        val before = query("beforeId")?.toInt() ?: Int.MAX_VALUE
        val size = query("pageSize")?.toInt() ?: 50
        ok(store.messages.filter { (it.senderUserId == a && it.receiverUserId == b || it.senderUserId == b && it.receiverUserId == a) && it.id < before }
            .sortedByDescending { it.id }.take(size).map(::dto))
    }
}
