/*
 * Stand-in for the school backend: support messages (api/SupportMessage/...). A sent message is
 * stored, shows in later conversation reads, and is pushed as NewSupportMessage on /hubs/support to
 * the receiver, shaped as the app's SupportMessageDto. The people one has support chats with, their
 * unread counts, the seed's support agents and a school's users of one type (the agent picker's
 * fallback) are read from the store. The sender edits or deletes a message (api/SupportMessage/edit,
 * DELETE api/SupportMessage/{id}): later reads carry the new text with its edit time, or the deleted
 * mark, and the other side gets MessageEdited / MessageDeleted on /hubs/support. A read carries the
 * time the receiver saw the message.
 */
package com.ralvavik.school.stubs

import java.time.Instant
import java.util.concurrent.ConcurrentHashMap

internal fun SchoolServer.supportEndpoints() {
    val editedAt = ConcurrentHashMap<Int, String>()
    val deleted = ConcurrentHashMap.newKeySet<Int>()
    fun dto(m: DirectMessage): Map<String, Any?> = mapOf("messageId" to m.id, "senderUserId" to m.senderUserId,
        "receiverUserId" to m.receiverUserId, "schoolId" to store.school.id, "messageType" to m.messageType,
        "text" to m.messageText.takeUnless { m.id in deleted }, "replyToMessageId" to m.replyToMessageId, "isSeen" to m.wasReadByReceiver,
        "seenAt" to m.readAt, "isDeleted" to (m.id in deleted), "createdAt" to m.createdAt, "editedAt" to editedAt[m.id],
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
        store.supportMessages.filter { it.senderUserId == other && it.receiverUserId == reader && !it.wasReadByReceiver }
            .forEach { it.wasReadByReceiver = true; it.readAt = Instant.ofEpochSecond(now()).toString() }
        ok(null)
    }
    // Only the sender edits or deletes their own message.
    fun own(id: Int?, me: Int) = store.supportMessages.firstOrNull { it.id == id && it.id !in deleted }?.takeIf { it.senderUserId == me }
    post("api/SupportMessage/edit") {
        val m = own(int("messageId"), me.id) ?: return@post fail(404, "Message not found")
        m.messageText = str("text")?.trim()?.takeIf { it.isNotEmpty() } ?: return@post fail(400, "text required")
        editedAt[m.id] = Instant.ofEpochSecond(now()).toString()
        dto(m).let { hubs.toUser("support", m.receiverUserId, "MessageEdited", it); ok(it) }
    }
    delete("api/SupportMessage/{id}") {
        val m = own(pathInt("id"), me.id) ?: return@delete fail(404, "Message not found")
        deleted += m.id
        hubs.toUser("support", m.receiverUserId, "MessageDeleted", mapOf("messageId" to m.id, "otherUserId" to me.id))
        ok(null)
    }
    fun summary(u: User) = mapOf("id" to u.id, "fullName" to u.fullName, "userCode" to u.userCode, "imageUrl" to u.imageUrl,
        "userTypeName" to store.typeName(u.userTypeId))
    fun mineWith(me: Int) = store.supportMessages.filter { it.senderUserId == me || it.receiverUserId == me }
    fun unreadFor(me: Int) = store.supportMessages.filter { it.receiverUserId == me && !it.wasReadByReceiver }
    // Everyone {myUserId} has a support conversation with, newest conversation first.
    get("api/SupportMessage/senders/{myUserId}") {
        val meId = pathInt("myUserId")
        ok(mineWith(meId).groupBy { if (it.senderUserId == meId) it.receiverUserId else it.senderUserId }.mapNotNull { (other, list) ->
            val u = store.user(other) ?: return@mapNotNull null
            val last = list.maxBy { it.id }
            mapOf("userId" to u.id, "fullName" to u.fullName, "profileImageUrl" to u.imageUrl, "roleName" to store.typeName(u.userTypeId),
                "lastMessage" to last.messageText, "lastMessageTime" to last.createdAt, "isOnline" to hubs.online(u.id),
                "unreadCount" to list.count { it.senderUserId == other && !it.wasReadByReceiver }, "lastId" to last.id)
        }.sortedByDescending { it["lastId"] as Int }.map { it - "lastId" })
    }
    get("api/SupportMessage/unread/{myUserId}") {
        ok(unreadFor(pathInt("myUserId")).groupingBy { it.senderUserId.toString() }.eachCount())
    }
    get("api/SupportMessage/unread-total/{myUserId}") { ok(unreadFor(pathInt("myUserId")).size) }
    get("api/SupportMessage/agents") { ok(store.supportAgentUserIds.mapNotNull { store.user(it) }.map(::summary)) }
    get("api/User") {
        if (query("schoolId")?.toIntOrNull() != store.school.id) return@get ok(emptyList<Any>())
        val type = query("userTypeId")?.toIntOrNull()
        ok(store.users.filter { type == null || it.userTypeId == type }.map(::summary))
    }
}
