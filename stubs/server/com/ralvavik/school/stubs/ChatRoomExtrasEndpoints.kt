/*
 * Stand-in for the school backend: the chat rooms' extras. Scheduled messages (api/ScheduledMessage:
 * create, list per sender / context / target, cancel by their sender), kept per server while it runs,
 * and a group admin's member tag (api/ChatGroup/SetMemberTag) on the stored chat groups of
 * ChatEndpoints.kt, which the member list of GroupRoomEndpoints.kt returns. Scheduled messages are
 * listed and cancelled here; nothing sends them when they fall due. Presence (api/Presence): online
 * while the user holds a hub connection (Hubs.kt), last seen when his last one closed. The departments
 * a user may open (api/UserDepartment): his own (or his class's) and those of the classes he teaches
 * in the timetable; every department for a user tied to none (the director).
 */
package com.ralvavik.school.stubs

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

private class ScheduledMessage(
    val id: Int, val senderUserId: Int, val context: String, val targetId: Int, val subjectId: Int?,
    val text: String, val sendAt: String, val repeat: String,
)

internal fun SchoolServer.chatRoomExtrasEndpoints() {
    val scheduled = CopyOnWriteArrayList<ScheduledMessage>()
    val nextId = AtomicInteger(1)

    post("api/ScheduledMessage") {
        val text = str("messageText")?.trim().orEmpty()
        val sendAt = str("sendAt") ?: return@post fail(400, "sendAt is required")
        if (text.isEmpty()) return@post fail(400, "Message is empty")
        if ((int("senderUserId") ?: me.id) != me.id) return@post fail(403, "Not your message")
        val item = ScheduledMessage(nextId.getAndIncrement(), me.id, str("context").orEmpty().lowercase(), int("targetId") ?: 0,
            int("subjectId"), text, sendAt, str("repeat")?.lowercase() ?: "none")
        scheduled += item
        ok(mapOf("id" to item.id))
    }
    get("api/ScheduledMessage") {
        val context = query("context").orEmpty().lowercase()
        val target = query("targetId")?.toIntOrNull() ?: 0
        ok(scheduled.filter { it.senderUserId == me.id && it.context == context && it.targetId == target }.map {
            mapOf("id" to it.id, "context" to it.context, "targetId" to it.targetId, "subjectId" to it.subjectId,
                "messageText" to it.text, "sendAt" to it.sendAt, "nextSendAt" to null, "repeat" to it.repeat, "status" to "pending")
        })
    }
    delete("api/ScheduledMessage/{id}") {
        val item = scheduled.firstOrNull { it.id == pathInt("id") && it.senderUserId == me.id }
            ?: return@delete fail(404, "Scheduled message not found")
        scheduled.remove(item)
        ok(null)
    }

    // An owner or admin tags a member of the group; a blank or missing tag clears it.
    post("api/ChatGroup/SetMemberTag") {
        val g = store.chatGroups[int("chatGroupId") ?: 0] ?: return@post fail(404, "Group not found")
        val role = g.roles[me.id]
        if (role != "owner" && role != "admin") return@post fail(403, "Only admins can tag members")
        val target = int("targetUserId") ?: 0
        if (!g.roles.containsKey(target)) return@post fail(404, "Not a member")
        val tag = str("tag")?.trim().orEmpty()
        if (tag.isEmpty()) g.tags.remove(target) else g.tags[target] = tag
        ok(null)
    }

    get("api/Presence") {
        ok(query("userIds").orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }.distinct().mapNotNull(store::user).map { u ->
            mapOf("userId" to u.id, "online" to hubs.online(u.id),
                "lastSeenAt" to hubs.lastSeen[u.id]?.let { java.time.Instant.ofEpochSecond(it).toString() })
        })
    }
    get("api/UserDepartment") {
        val u = store.user(query("userId")?.toIntOrNull() ?: me.id) ?: return@get fail(404, "User not found")
        if ((query("schoolId")?.toIntOrNull() ?: store.school.id) != store.school.id) return@get ok(emptyList<Any>())
        val taught = store.timetable.filter { it.teacherUserId == u.id }
            .mapNotNull { l -> store.classGroups.firstOrNull { it.id == l.classGroupId }?.departmentId }
        val ids = (listOfNotNull(store.department(u)?.id) + taught).toSet().ifEmpty { store.departments.map { it.id }.toSet() }
        ok(store.departments.filter { it.id in ids }.map {
            mapOf("userId" to u.id, "departmentId" to it.id, "departmentName" to it.name, "isActive" to true)
        })
    }
}
