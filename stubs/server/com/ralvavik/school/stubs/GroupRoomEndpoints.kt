/*
 * Stand-in for the school backend: the group room's member calls (api/ChatGroup/Members,
 * Promote, Demote, RemoveMember) over the stored chat groups of ChatEndpoints.kt. An owner or admin changes
 * roles; the owner keeps its role. A changed role is pushed as MemberRoleChanged on /hubs/group to the
 * group's members; a member who leaves (or is removed by an admin) as MemberLeft (MemberKicked).
 * The room's message actions: pin (admins; MessagePinned) and the pinned list, edit (its sender;
 * MessageEdited), delete for everyone (its sender or an admin; MessageDeleted), who read a message
 * (from the stored read marks), forward targets (the caller's groups and class chats), media upload
 * and a message's files (its sender attaches; NewAttachment).
 */
package com.ralvavik.school.stubs

import mockwebserver3.MockResponse
import okhttp3.MultipartReader
import okio.Buffer
import java.time.Instant

internal fun SchoolServer.groupRoomEndpoints() {
    val groups = store.chatGroups
    fun ChatGroup.isAdmin(userId: Int) = roles[userId] == "owner" || roles[userId] == "admin"

    // The members of a group the caller belongs to, shaped as the app's GroupMemberDto.
    get("api/ChatGroup/Members/{chatGroupId}") {
        val g = groups[pathInt("chatGroupId")] ?: return@get fail(404, "Group not found")
        if (!g.roles.containsKey(me.id)) return@get fail(403, "Not a member")
        ok(g.roles.entries.sortedBy { it.key }.map { (id, role) ->
            val u = store.user(id)
            mapOf("userId" to id, "userName" to u?.fullName, "userImageUrl" to u?.imageUrl,
                "role" to if (role == "owner") "admin" else role, "isOwner" to (role == "owner"), "tag" to g.tags[id])
        })
    }
    fun SchoolServer.Call.setRole(role: String): MockResponse {
        val g = groups[int("chatGroupId") ?: 0] ?: return fail(404, "Group not found")
        if (!g.isAdmin(int("actingUserId") ?: me.id)) return fail(403, "Only admins can change roles")
        val target = int("targetUserId") ?: 0
        if (!g.roles.containsKey(target)) return fail(404, "Not a member")
        if (g.roles[target] != "owner") {
            g.roles[target] = role
            toMembers(g, "MemberRoleChanged", mapOf("chatGroupId" to g.id, "userId" to target, "role" to role))
        }
        return ok(null)
    }
    post("api/ChatGroup/Promote") { setRole("admin") }
    post("api/ChatGroup/Demote") { setRole("member") }

    // A member leaves (actor == target), or an admin removes a member other than the owner.
    post("api/ChatGroup/RemoveMember") {
        val g = groups[int("chatGroupId") ?: 0] ?: return@post fail(404, "Group not found")
        val acting = int("actingUserId") ?: me.id
        val target = int("targetUserId") ?: 0
        if (!g.roles.containsKey(acting) || !g.roles.containsKey(target)) return@post fail(404, "Not a member")
        val leaving = acting == target
        if (!leaving && (!g.isAdmin(acting) || g.roles[target] == "owner")) return@post fail(403, "Only admins can remove members")
        val told = g.roles.keys.toList()
        g.roles.remove(target); g.readUpTo.remove(target); g.tags.remove(target)
        told.forEach { hubs.toUser("group", it, if (leaving) "MemberLeft" else "MemberKicked", mapOf("chatGroupId" to g.id, "userId" to target)) }
        ok(null)
    }

    // A stored message of a group the caller belongs to, or the failure to answer.
    fun SchoolServer.Call.message(id: Int?): Pair<ChatGroup, GroupMessage>? {
        val m = store.groupMessages.firstOrNull { it.id == id } ?: return null
        return groups[m.groupId]?.takeIf { it.roles.containsKey(me.id) }?.let { it to m }
    }

    post("api/ChatGroup/TogglePin") {
        val (g, m) = message(int("messageId")) ?: return@post fail(404, "Message not found")
        if (!g.isAdmin(me.id)) return@post fail(403, "Only admins can pin")
        m.pinned = obj.get("isPinned")?.asBoolean ?: !m.pinned
        toMembers(g, "MessagePinned", mapOf("messageId" to m.id, "chatGroupId" to g.id, "isPinned" to m.pinned))
        ok(null)
    }
    get("api/ChatGroup/Pinned/{chatGroupId}") {
        val g = groups[pathInt("chatGroupId")] ?: return@get fail(404, "Group not found")
        if (!g.roles.containsKey(me.id)) return@get fail(403, "Not a member")
        ok(store.groupMessages.filter { it.groupId == g.id && it.pinned && !it.deleted }.sortedBy { it.id }.map { groupMessageDto(g, it) })
    }
    post("api/ChatGroup/EditMessage") {
        val (g, m) = message(int("messageId")) ?: return@post fail(404, "Message not found")
        if (m.senderUserId != me.id || m.deleted) return@post fail(403, "Only the sender can edit")
        m.text = str("messageText")?.trim()?.takeIf { it.isNotEmpty() } ?: return@post fail(400, "messageText required")
        m.editedAt = Instant.ofEpochSecond(now()).toString()
        toMembers(g, "MessageEdited", groupMessageDto(g, m))
        ok(groupMessageDto(g, m))
    }
    post("api/ChatGroup/DeleteMessage") {
        val (g, m) = message(int("messageId")) ?: return@post fail(404, "Message not found")
        if (m.senderUserId != me.id && !g.isAdmin(me.id)) return@post fail(403, "Only the sender or an admin can delete")
        m.deleted = true; m.text = null; m.pinned = false; m.attachments.clear()
        toMembers(g, "MessageDeleted", mapOf("messageId" to m.id, "chatGroupId" to g.id))
        ok(null)
    }
    // Every other member of the group, with when they read the message (none: not read yet).
    get("api/ChatGroup/ReadStatus/{messageId}") {
        val (g, m) = message(pathInt("messageId")) ?: return@get fail(404, "Message not found")
        ok((g.roles.keys.sorted() - m.senderUserId).map { id ->
            val u = store.user(id)
            mapOf("userId" to id, "userName" to u?.fullName, "userImageUrl" to u?.imageUrl, "readAt" to m.readAt[id], "hasRead" to m.readAt.containsKey(id))
        })
    }
    // Where the caller may forward to: their groups, then the class chats of their lessons (teacher) or class (student).
    get("api/ChatForward/targets") {
        val mine = groups.values.filter { it.roles.containsKey(me.id) }.sortedBy { it.name }.map { g ->
            mapOf("kind" to "group", "chatGroupId" to g.id, "name" to g.name, "subtitle" to "${g.roles.size} members", "schoolId" to store.school.id)
        }
        val rooms = store.timetable.filter { it.teacherUserId == me.id || it.classGroupId == me.classGroupId }
            .map { it.classGroupId to it.subjectId }.distinct().map { (cg, sid) ->
                mapOf("kind" to "class", "classGroupId" to cg, "subjectId" to sid, "schoolId" to store.school.id,
                    "name" to store.classGroups.firstOrNull { it.id == cg }?.name,
                    "subtitle" to store.subjects.firstOrNull { it.id == sid }?.name)
            }
        ok(mine + rooms)
    }
    // A chat file (multipart part "file"), kept with the stored uploads; its server path is the url.
    post("api/ChatGroup/upload-media") {
        val boundary = request.headers["Content-Type"]?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: return@post fail(400, "multipart body required")
        var file: Pair<String, ByteArray>? = null
        MultipartReader(Buffer().write(request.body!!), boundary).use { r ->
            while (true) {
                val part = r.nextPart() ?: break
                val name = Regex("filename=\"([^\"]*)\"").find(part.headers["Content-Disposition"].orEmpty())?.groupValues?.get(1)
                if (name != null) file = name to part.body.readByteArray()
            }
        }
        val (name, bytes) = file ?: return@post fail(400, "file required")
        val key = "uploads/chat/${store.ids.incrementAndGet()}_$name"
        uploads[key] = bytes
        ok(mapOf("url" to "/$key", "fileName" to name, "fileSize" to bytes.size))
    }
    post("api/ChatGroup/AddAttachment") {
        val (g, m) = message(int("messageId")) ?: return@post fail(404, "Message not found")
        if (m.senderUserId != me.id) return@post fail(403, "Only the sender can attach")
        val path = str("filePath")?.takeIf { it.isNotBlank() } ?: return@post fail(400, "filePath required")
        val a = mapOf("id" to store.ids.incrementAndGet(), "messageId" to m.id, "attachmentType" to (str("attachmentType") ?: "file"),
            "filePath" to path, "fileName" to str("fileName"), "fileSize" to obj.get("fileSize")?.takeUnless { it.isJsonNull }?.asLong,
            "thumbnailUrl" to str("thumbnailUrl"), "createdAt" to Instant.ofEpochSecond(now()).toString())
        m.attachments += a
        toMembers(g, "NewAttachment", mapOf("chatGroupId" to g.id, "messageId" to m.id))
        ok(mapOf("attachmentId" to a["id"]))
    }
    get("api/ChatGroup/attachments/{messageId}") {
        val (_, m) = message(pathInt("messageId")) ?: return@get fail(404, "Message not found")
        ok(m.attachments.toList())
    }
}
