/*
 * Stand-in for the school backend: direct messages (api/DirectMessage/...). A sent message is
 * stored, shows in later conversation reads, and is pushed as NewMessage on /hubs/dm to the
 * receiver and the sender, shaped as the app's DirectMessageDto. Its sender attaches an uploaded
 * file to it (NewAttachment to both) and edits it (MessageEdited); its sender (or a Super Admin in the
 * conversation) deletes it for everyone (MessageDeleted), either party clears the conversation for
 * both (ConversationCleared) and searches its texts;
 * either party pins it (MessagePinned) and the pinned ones are listed; message reactions
 * (api/MessageReaction, one emoji per user and message) are toggled and counted, a DM's pushed as
 * MessageReacted to both parties.
 */
package com.ralvavik.school.stubs

import java.time.Instant
import java.util.concurrent.ConcurrentHashMap

internal fun SchoolServer.directMessageEndpoints() {
    val pinned = ConcurrentHashMap.newKeySet<Int>()
    val editedAt = ConcurrentHashMap<Int, String>()
    // message id -> its attachments, shaped as the app's DmAttachmentDto
    val attachments = ConcurrentHashMap<Int, MutableList<Map<String, Any?>>>()
    // (context, message id) -> user id -> emoji
    val reactions = ConcurrentHashMap<Pair<String, Int>, ConcurrentHashMap<Int, String>>()
    fun dto(m: DirectMessage): Map<String, Any?> {
        val from = store.user(m.senderUserId)
        val to = store.user(m.receiverUserId)
        return mapOf("id" to m.id, "senderUserId" to m.senderUserId, "senderName" to from?.fullName, "senderImageUrl" to from?.imageUrl,
            "receiverUserId" to m.receiverUserId, "receiverName" to to?.fullName, "receiverImageUrl" to to?.imageUrl,
            "messageText" to m.messageText, "messageType" to m.messageType, "replyToMessageId" to m.replyToMessageId,
            "replyToText" to m.replyToMessageId?.let { r -> store.messages.firstOrNull { it.id == r }?.messageText },
            "isDeleted" to false, "editedAt" to editedAt[m.id], "schoolId" to store.school.id, "createdAt" to m.createdAt,
            "wasReadByReceiver" to m.wasReadByReceiver, "attachmentCount" to attachments[m.id].orEmpty().size, "isPinned" to (m.id in pinned),
            "attachments" to attachments[m.id].orEmpty())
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
    fun party(m: DirectMessage, userId: Int) = userId == m.senderUserId || userId == m.receiverUserId
    fun toBoth(m: DirectMessage, target: String, payload: Any) =
        listOf(m.senderUserId, m.receiverUserId).forEach { hubs.toUser("dm", it, target, payload) }
    // The sender links an uploaded file (api/ChunkUpload) to a sent message; each party's room refreshes.
    post("api/DirectMessage/AddAttachment") {
        val m = store.messages.firstOrNull { it.id == int("messageId") } ?: return@post fail(404, "Message not found")
        if (m.senderUserId != me.id) return@post fail(403, "Only the sender can attach")
        val path = str("filePath")?.takeIf { it.isNotBlank() } ?: return@post fail(400, "filePath required")
        val a = mapOf("id" to store.ids.incrementAndGet(), "messageId" to m.id, "attachmentType" to (str("attachmentType") ?: "file"),
            "filePath" to path, "fileName" to str("fileName"), "fileSize" to obj.get("fileSize")?.takeUnless { it.isJsonNull }?.asLong,
            "thumbnailUrl" to str("thumbnailUrl"), "createdAt" to Instant.ofEpochSecond(now()).toString())
        attachments.getOrPut(m.id) { java.util.concurrent.CopyOnWriteArrayList() } += a
        hubs.toUser("dm", m.receiverUserId, "NewAttachment", mapOf("messageId" to m.id, "otherUserId" to m.senderUserId))
        hubs.toUser("dm", m.senderUserId, "NewAttachment", mapOf("messageId" to m.id, "otherUserId" to m.receiverUserId))
        ok(mapOf("attachmentId" to a["id"]))
    }
    get("api/DirectMessage/attachments/{messageId}") {
        val m = store.messages.firstOrNull { it.id == pathInt("messageId") } ?: return@get fail(404, "Message not found")
        if (!party(m, me.id)) return@get fail(403, "Not in this conversation")
        ok(attachments[m.id].orEmpty())
    }
    post("api/DirectMessage/Edit") {
        val m = store.messages.firstOrNull { it.id == int("messageId") } ?: return@post fail(404, "Message not found")
        if (m.senderUserId != me.id) return@post fail(403, "Only the sender can edit")
        m.messageText = str("messageText")?.trim()?.takeIf { it.isNotEmpty() } ?: return@post fail(400, "messageText required")
        editedAt[m.id] = Instant.ofEpochSecond(now()).toString()
        toBoth(m, "MessageEdited", dto(m))
        ok(null)
    }
    post("api/DirectMessage/TogglePin") {
        val m = store.messages.firstOrNull { it.id == int("messageId") } ?: return@post fail(404, "Message not found")
        if (!party(m, me.id)) return@post fail(403, "Not in this conversation")
        if (obj.get("isPinned")?.asBoolean ?: (m.id !in pinned)) pinned += m.id else pinned -= m.id
        toBoth(m, "MessagePinned", dto(m))
        ok(dto(m))
    }
    get("api/DirectMessage/Pinned/{meUserId}/{otherUserId}") {
        val a = pathInt("meUserId")
        val b = pathInt("otherUserId")
        ok(store.messages.filter { it.id in pinned && party(it, a) && party(it, b) }.sortedBy { it.id }.map(::dto))
    }

    fun between(m: DirectMessage, a: Int, b: Int) =
        m.senderUserId == a && m.receiverUserId == b || m.senderUserId == b && m.receiverUserId == a
    fun forget(gone: List<DirectMessage>) {
        store.messages.removeAll(gone.toSet())
        gone.forEach { pinned -= it.id; editedAt.remove(it.id); attachments.remove(it.id) }
    }
    // Delete for everyone: the message leaves the store, so neither party reads it again.
    post("api/DirectMessage/Delete") {
        val m = store.messages.firstOrNull { it.id == int("messageId") } ?: return@post fail(404, "Message not found")
        val superAdmin = store.typeName(me.userTypeId) == "Super Admin"
        if (m.senderUserId != me.id && !(superAdmin && party(m, me.id))) return@post fail(403, "Only the sender can delete this message")
        forget(listOf(m))
        toBoth(m, "MessageDeleted", mapOf("messageId" to m.id, "senderUserId" to m.senderUserId, "receiverUserId" to m.receiverUserId))
        ok(null)
    }
    // Clear chat: every message between the two goes, for both of them; each is told with the other party's id.
    post("api/DirectMessage/ClearConversation") {
        val a = int("meUserId") ?: me.id
        val b = int("otherUserId") ?: return@post fail(400, "otherUserId required")
        if (me.id != a && me.id != b) return@post fail(403, "Not in this conversation")
        forget(store.messages.filter { between(it, a, b) })
        hubs.toUser("dm", a, "ConversationCleared", mapOf("userId" to b))
        hubs.toUser("dm", b, "ConversationCleared", mapOf("userId" to a))
        ok(null)
    }
    // The conversation's messages whose text holds the search text (any case), newest first.
    get("api/DirectMessage/Search/{meUserId}/{otherUserId}") {
        val a = pathInt("meUserId")
        val b = pathInt("otherUserId")
        if (me.id != a && me.id != b) return@get fail(403, "Not in this conversation")
        val q = query("search")?.trim()?.takeIf { it.isNotEmpty() } ?: return@get fail(400, "search required")
        ok(store.messages.filter { between(it, a, b) && it.messageText?.contains(q, ignoreCase = true) == true }
            .sortedByDescending { it.id }.take(query("pageSize")?.toInt() ?: 30).map(::dto))
    }

    post("api/MessageReaction/toggle") {
        val ctx = str("context")?.lowercase() ?: return@post fail(400, "context required")
        val id = int("messageId") ?: return@post fail(400, "messageId required")
        val emoji = str("emoji")?.takeIf { it.isNotBlank() } ?: return@post fail(400, "emoji required")
        val dm = if (ctx == "dm") store.messages.firstOrNull { it.id == id } ?: return@post fail(404, "Message not found") else null
        if (dm != null && !party(dm, me.id)) return@post fail(403, "Not in this conversation")
        val byUser = reactions.getOrPut(ctx to id) { ConcurrentHashMap() }
        val action = when (byUser[me.id]) { null -> "added"; emoji -> "removed"; else -> "replaced" }
        if (action == "removed") byUser.remove(me.id) else byUser[me.id] = emoji
        dm?.let { toBoth(it, "MessageReacted", mapOf("messageId" to id, "userId" to me.id, "emoji" to emoji, "action" to action)) }
        ok(mapOf("action" to action, "emoji" to emoji))
    }
    // Each message's emojis with their counts and whether the asking user chose it.
    get("api/MessageReaction") {
        val ctx = query("context")?.lowercase().orEmpty()
        ok(query("messageIds").orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }.flatMap { id ->
            val byUser = reactions[ctx to id].orEmpty()
            byUser.values.groupingBy { it }.eachCount().map { (emoji, n) ->
                mapOf("messageId" to id, "emoji" to emoji, "count" to n, "mine" to (byUser[me.id] == emoji))
            }
        })
    }
}
