/*
 * Stand-in for the school backend: support messages (api/SupportMessage/...). A sent message is
 * stored, shows in later conversation reads, and is pushed as NewSupportMessage on /hubs/support to
 * the receiver, shaped as the app's SupportMessageDto.
 */
package com.ralvavik.school.stubs

import java.time.Instant

internal fun SchoolServer.supportEndpoints() {
    fun dto(m: DirectMessage): Map<String, Any?> = mapOf("messageId" to m.id, "senderUserId" to m.senderUserId,
        "receiverUserId" to m.receiverUserId, "schoolId" to store.school.id, "messageType" to m.messageType, "text" to m.messageText,
        "replyToMessageId" to m.replyToMessageId, "isSeen" to m.wasReadByReceiver, "isDeleted" to false, "createdAt" to m.createdAt,
        "senderName" to store.user(m.senderUserId)?.fullName, "receiverName" to store.user(m.receiverUserId)?.fullName)
    get("api/SupportMessage/conversation") {
        val a = query("senderUserId")?.toInt() ?: me.id
        val b = query("receiverUserId")?.toInt() ?: return@get fail(400, "receiverUserId missing")
        val size = query("pageSize")?.toInt() ?: 200
        ok(store.supportMessages.filter { it.senderUserId == a && it.receiverUserId == b || it.senderUserId == b && it.receiverUserId == a }
            .sortedBy { it.id }.takeLast(size).map(::dto))
    }
    post("api/SupportMessage") {
        val to = int("receiverUserId")?.let { store.user(it) } ?: return@post fail(404, "Receiver not found")
        val m = DirectMessage(store.ids.incrementAndGet(), me.id, to.id, str("text"), str("messageType") ?: "text",
            int("replyToMessageId"), Instant.ofEpochSecond(now()).toString())
        store.supportMessages += m
        dto(m).let { hubs.toUser("support", to.id, "NewSupportMessage", it); ok(it) }
    }
    // Everything {senderUserId} sent to {receiverUserId} (the reader) becomes seen.
    post("api/SupportMessage/mark-seen") {
        val other = int("senderUserId") ?: return@post fail(400, "senderUserId missing")
        val reader = int("receiverUserId") ?: me.id
        store.supportMessages.filter { it.senderUserId == other && it.receiverUserId == reader }.forEach { it.wasReadByReceiver = true }
        ok(null)
    }
}
