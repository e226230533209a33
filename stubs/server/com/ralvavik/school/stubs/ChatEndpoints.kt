/*
 * Stand-in for the school backend: the chat reads and receipts the chat repositories call
 * (api/DirectMessage/MyChats, api/DirectMessage/MarkAllRead, api/ChatGroup/...). The inboxes are
 * built from the stored messages; mark-read moves the stored read marks; a group message is pushed
 * as NewMessage (shaped as the messages read) on /hubs/group to its members, a new group as GroupCreated and a
 * new member as MemberAdded and a read as GroupRead to its members; mark-read also keeps when each message was first read. Also a
 * group's messages for a member (pinned, edited, deleted, with their file count), a
 * direct message's seen-by, each conversation's settings and the messages a user saved.
 */
package com.ralvavik.school.stubs

import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** A chat group: members by user id with their role, and the id of the last message each has read. */
internal class ChatGroup(val id: Int, val name: String, val description: String?) {
    val roles = ConcurrentHashMap<Int, String>()
    val readUpTo = ConcurrentHashMap<Int, Int>()
    val tags = ConcurrentHashMap<Int, String>()
}
/** Pushes [target] with [payload] on /hubs/group to each member of [g]. */
internal fun SchoolServer.toMembers(g: ChatGroup, target: String, payload: Any) = g.roles.keys.forEach { hubs.toUser("group", it, target, payload) }
internal class GroupMessage(val id: Int, val groupId: Int, val senderUserId: Int, var text: String?, val type: String, val createdAt: String) {
    var pinned = false
    var deleted = false
    var editedAt: String? = null
    /** reader user id -> when the reader first marked it read (ISO instant) */
    val readAt = ConcurrentHashMap<Int, String>()
    /** its files, shaped as the app's GroupAttachmentDto */
    val attachments = CopyOnWriteArrayList<Map<String, Any?>>()
}

// A group message shaped as the app's ChatGroupMessageDto; readCount is how many other members read up to it.
internal fun SchoolServer.groupMessageDto(g: ChatGroup, m: GroupMessage) = store.user(m.senderUserId).let { u ->
    mapOf("id" to m.id, "chatGroupId" to g.id, "senderUserId" to m.senderUserId, "senderName" to u?.fullName,
        "senderImageUrl" to u?.imageUrl, "messageText" to m.text, "messageType" to m.type, "schoolId" to store.school.id,
        "createdAt" to m.createdAt, "readCount" to g.readUpTo.count { (uid, upTo) -> uid != m.senderUserId && upTo >= m.id },
        "isPinned" to m.pinned, "isDeleted" to m.deleted, "editedAt" to m.editedAt, "attachmentCount" to m.attachments.size)
}

internal fun SchoolServer.chatEndpoints() {
    val groups = store.chatGroups
    val groupMessages = store.groupMessages
    fun member(g: ChatGroup?, userId: Int) = g != null && g.roles.containsKey(userId)
    fun messageDto(g: ChatGroup, m: GroupMessage) = groupMessageDto(g, m)

    post("api/ChatGroup/Create") {
        val name = str("name")?.trim().orEmpty()
        if (name.isEmpty()) return@post fail(400, "Name is required")
        val g = ChatGroup(store.ids.incrementAndGet(), name, str("description"))
        g.roles[int("creatorUserId") ?: me.id] = "owner"
        groups[g.id] = g
        toMembers(g, "GroupCreated", mapOf("chatGroupId" to g.id))
        ok(mapOf("chatGroupId" to g.id))
    }
    post("api/ChatGroup/AddMember") {
        val g = groups[int("chatGroupId") ?: 0]
        if (!member(g, int("actingUserId") ?: me.id)) return@post fail(403, "Not a member")
        val newId = int("newUserId")?.takeIf { store.user(it) != null } ?: return@post fail(404, "User not found")
        g!!.roles[newId] = str("role") ?: "member"
        toMembers(g, "MemberAdded", mapOf("chatGroupId" to g.id, "userId" to newId))
        ok(null)
    }
    post("api/ChatGroup/SendMessage") {
        val g = groups[int("chatGroupId") ?: 0]
        val from = int("senderUserId") ?: me.id
        if (!member(g, from)) return@post fail(403, "Not a member")
        val m = GroupMessage(store.ids.incrementAndGet(), g!!.id, from, str("messageText"), str("messageType") ?: "text",
            Instant.ofEpochSecond(now()).toString())
        groupMessages += m
        g.readUpTo[from] = m.id
        toMembers(g, "NewMessage", messageDto(g, m))
        ok(mapOf("messageId" to m.id))
    }
    post("api/ChatGroup/MarkRead") {
        val g = groups[int("chatGroupId") ?: 0]
        val reader = int("meUserId") ?: me.id
        if (!member(g, reader)) return@post fail(403, "Not a member")
        val at = Instant.ofEpochSecond(now()).toString()
        val list = groupMessages.filter { it.groupId == g!!.id }
        val newlyRead = list.count { it.readAt.putIfAbsent(reader, at) == null }
        list.maxOfOrNull { it.id }?.let { g!!.readUpTo[reader] = it }
        // Pushed only when something was newly read: a room re-reads itself (and marks read again) on GroupRead.
        if (newlyRead > 0) toMembers(g!!, "GroupRead", mapOf("chatGroupId" to g.id))
        ok(null)
    }
    // The groups of {meUserId}, shaped as the app's ChatGroupListItemDto.
    get("api/ChatGroup/MyGroups/{meUserId}") {
        val meId = pathInt("meUserId")
        ok(groups.values.filter { member(it, meId) }.map { g ->
            val list = groupMessages.filter { it.groupId == g.id }
            val last = list.maxByOrNull { it.id }
            val read = g.readUpTo[meId] ?: 0
            mapOf("chatGroupId" to g.id, "name" to g.name, "description" to g.description, "myRole" to g.roles[meId],
                "memberCount" to g.roles.size, "lastMessageId" to last?.id, "lastMessageText" to last?.text,
                "lastMessageType" to last?.type, "lastSenderUserId" to last?.senderUserId,
                "lastSenderName" to last?.let { store.user(it.senderUserId)?.fullName }, "lastMessageAt" to last?.createdAt,
                "unreadCount" to list.count { it.id > read && it.senderUserId != meId })
        })
    }

    // One row per conversation partner of {meUserId}, shaped as the app's DirectChatItemDto.
    get("api/DirectMessage/MyChats/{meUserId}") {
        val meId = pathInt("meUserId")
        val mine = store.messages.filter { it.senderUserId == meId || it.receiverUserId == meId }
        val rows = mine.groupBy { if (it.senderUserId == meId) it.receiverUserId else it.senderUserId }
            .map { (friendId, list) ->
                val last = list.maxBy { it.id }
                val friend = store.user(friendId)
                mapOf("friendUserId" to friendId, "friendName" to friend?.fullName, "friendImageUrl" to friend?.imageUrl,
                    "lastMessageId" to last.id, "lastMessageText" to last.messageText, "lastMessageType" to last.messageType,
                    "lastSenderUserId" to last.senderUserId, "lastMessageAt" to last.createdAt, "lastIsDeleted" to false,
                    "unreadCount" to list.count { it.receiverUserId == meId && !it.wasReadByReceiver })
            }
        ok(rows)
    }
    // Everything {otherUserId} sent to {meUserId} becomes read; the sender's hub hears of it.
    post("api/DirectMessage/MarkAllRead") {
        val meId = int("meUserId") ?: me.id
        val other = int("otherUserId") ?: return@post fail(400, "otherUserId missing")
        val at = Instant.ofEpochSecond(now()).toString()
        store.messages.filter { it.senderUserId == other && it.receiverUserId == meId && !it.wasReadByReceiver }
            .forEach { it.wasReadByReceiver = true; it.readAt = at }
        hubs.toUser("dm", other, "ConversationRead", mapOf("otherUserId" to meId))
        ok(null)
    }

    // A page of a group's messages for a member, oldest first; readCount is how many other members read up to it.
    get("api/ChatGroup/Messages/{chatGroupId}/{meUserId}") {
        val g = groups[pathInt("chatGroupId")] ?: return@get fail(404, "Group not found")
        if (!member(g, pathInt("meUserId")) || pathInt("meUserId") != me.id) return@get fail(403, "Not a member")
        val before = query("beforeId")?.toIntOrNull() ?: Int.MAX_VALUE
        ok(groupMessages.filter { it.groupId == g.id && it.id < before }.sortedBy { it.id }.takeLast(query("pageSize")?.toIntOrNull() ?: 50)
            .map { messageDto(g, it) })
    }
    // Whether the receiver has seen a direct message (asked by its sender).
    get("api/DirectMessage/ReadStatus/{messageId}") {
        val m = store.messages.firstOrNull { it.id == pathInt("messageId") } ?: return@get fail(404, "Message not found")
        if (m.senderUserId != me.id) return@get fail(403, "Only the sender can see this")
        val r = store.user(m.receiverUserId)
        ok(mapOf("messageId" to m.id, "receiverUserId" to m.receiverUserId, "receiverName" to r?.fullName,
            "receiverImageUrl" to r?.imageUrl, "readAt" to m.readAt, "isRead" to m.wasReadByReceiver))
    }

    // Conversation settings; a group's are changed by its owner or admins only.
    fun settingsKey(context: String?, id: Int?) = "${context.orEmpty().lowercase()}:$id"
    get("api/ChatSettings") {
        val s = store.chatSettings[settingsKey(query("context"), query("entityId")?.toIntOrNull())] ?: ChatSettingsRec()
        ok(mapOf("restrictForwarding" to s.restrictForwarding, "welcomeMessage" to s.welcomeMessage, "onlyAdminsPost" to s.onlyAdminsPost))
    }
    post("api/ChatSettings") {
        val id = int("entityId") ?: return@post fail(400, "entityId required")
        if (str("context").equals("group", true) && groups[id]?.roles?.get(me.id) !in setOf("owner", "admin")) {
            return@post fail(403, "Only admins can change the settings")
        }
        val s = store.chatSettings.getOrPut(settingsKey(str("context"), id)) { ChatSettingsRec() }
        s.restrictForwarding = obj.get("restrictForwarding")?.asBoolean ?: s.restrictForwarding
        s.welcomeMessage = str("welcomeMessage")
        obj.get("onlyAdminsPost")?.takeUnless { it.isJsonNull }?.let { s.onlyAdminsPost = it.asBoolean }
        ok(null)
    }

    // Saved messages: toggled per user, context and message; listed with their chat, newest first.
    post("api/SavedMessage/toggle") {
        val ctx = str("context")?.lowercase() ?: return@post fail(400, "context required")
        val id = int("messageId") ?: return@post fail(400, "messageId required")
        val had = store.savedMessages.filter { it.userId == me.id && it.context == ctx && it.messageId == id }
        if (had.isNotEmpty()) store.savedMessages.removeAll(had.toSet())
        else store.savedMessages += SavedMessageRec(me.id, ctx, id, Instant.ofEpochSecond(now()).toString())
        ok(mapOf("saved" to had.isEmpty()))
    }
    get("api/SavedMessage") {
        fun name(id: Int) = store.user(id)?.fullName
        ok(store.savedMessages.filter { it.userId == me.id }.sortedByDescending { it.savedAt }.mapNotNull { s ->
            val row = when (s.context) {
                "dm", "support" -> (if (s.context == "dm") store.messages else store.supportMessages).firstOrNull { it.id == s.messageId }?.let { m ->
                    val other = if (m.senderUserId == me.id) m.receiverUserId else m.senderUserId
                    listOf(m.messageText, name(m.senderUserId), m.messageType, other, name(other))
                }
                "group" -> groupMessages.firstOrNull { it.id == s.messageId }?.let { m ->
                    listOf(m.text, name(m.senderUserId), m.type, m.groupId, groups[m.groupId]?.name)
                }
                "class" -> store.liveClassMessages.firstOrNull { it.id == s.messageId }?.let { m ->
                    listOf(m.messageText, name(m.senderUserId), "text", m.classGroupId, store.subjects.firstOrNull { it.id == m.subjectId }?.name)
                }
                else -> null
            } ?: return@mapNotNull null
            mapOf("context" to s.context, "messageId" to s.messageId, "savedAt" to s.savedAt, "text" to row[0], "senderName" to row[1],
                "messageType" to row[2], "chatId" to row[3], "chatName" to row[4])
        })
    }
}
