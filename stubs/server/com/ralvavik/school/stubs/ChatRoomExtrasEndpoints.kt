/*
 * Stand-in for the school backend: the chat rooms' extras. Scheduled messages (api/ScheduledMessage:
 * create, list per sender / context / target, cancel by their sender), kept per server while it runs,
 * and a group admin's member tag (api/ChatGroup/SetMemberTag) on the stored chat groups of
 * ChatEndpoints.kt, which the member list of GroupRoomEndpoints.kt returns. Scheduled messages are
 * listed and cancelled here; nothing sends them when they fall due.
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
}
