/*
 * Stand-in endpoints of the class chat room (api/ClassGroupMessage, api/ClassChat members and
 * mark-all-read) over Store.liveClassMessages. A general (mentor) chat is subject 0. A posted message is
 * pushed as NewMessage (shaped as the messages read) on /hubs/classchat to the connections that joined its class.
 */
package com.ralvavik.school.stubs

import java.time.Instant

internal fun SchoolServer.classChatRoomEndpoints() {
    fun name(id: Int) = store.user(id)?.fullName.orEmpty()
    fun row(m: ClassMessage) = mapOf(
        "id" to m.id, "classGroupId" to m.classGroupId, "subjectId" to m.subjectId.takeIf { it > 0 },
        "senderUserId" to m.senderUserId, "senderName" to name(m.senderUserId),
        "senderImageUrl" to store.user(m.senderUserId)?.imageUrl, "messageText" to m.messageText,
        "messageType" to "text", "createdAt" to m.createdAt, "seenCount" to m.readAt.size,
    )
    get("api/ClassGroupMessage") {
        val cg = query("classGroupId")?.toIntOrNull() ?: return@get fail(400, "classGroupId required")
        val sid = query("subjectId")?.toIntOrNull() ?: 0
        val before = query("beforeId")?.toIntOrNull() ?: Int.MAX_VALUE
        val size = query("pageSize")?.toIntOrNull() ?: 50
        ok(store.liveClassMessages.filter { it.classGroupId == cg && it.subjectId == sid && it.id < before }
            .sortedByDescending { it.id }.take(size).map(::row))
    }
    post("api/ClassGroupMessage") {
        val cg = int("classGroupId") ?: return@post fail(400, "classGroupId required")
        val text = str("messageText")?.trim().orEmpty()
        if (text.isEmpty()) return@post fail(400, "Empty message")
        val m = ClassMessage(store.ids.incrementAndGet(), cg, int("subjectId") ?: 0, me.id, text, Instant.ofEpochSecond(now()).toString())
        store.liveClassMessages += m
        hubs.toGroup("classchat", "class:$cg", "NewMessage", row(m))
        ok(m.id)
    }
    // Students of the class, then the teachers of its lessons (of the subject when one is given).
    get("api/ClassChat/members/{classGroupId}") {
        val cg = pathInt("classGroupId")
        val sid = query("subjectId")?.toIntOrNull()
        val teachers = store.timetable.filter { it.classGroupId == cg && (sid == null || it.subjectId == sid) }
            .map { it.teacherUserId }.distinct().mapNotNull(store::user)
        val students = store.users.filter { it.userTypeId == 4 && it.classGroupId == cg }
        ok((teachers.map { it to true } + students.map { it to false }).map { (u, staff) ->
            mapOf("userId" to u.id, "fullName" to u.fullName, "imageUrl" to u.imageUrl, "userCode" to u.userCode,
                "role" to if (staff) "teacher" else "student", "isStaff" to staff)
        })
    }
    post("api/ClassChat/mark-all-read") {
        val cg = int("classGroupId") ?: return@post fail(400, "classGroupId required")
        val uid = int("userId") ?: me.id
        val sid = int("subjectId") ?: 0
        val at = Instant.ofEpochSecond(now()).toString()
        val unread = store.liveClassMessages.filter { it.classGroupId == cg && it.subjectId == sid && it.senderUserId != uid && !it.readAt.containsKey(uid) }
        unread.forEach { it.readAt[uid] = at }
        ok(unread.size)
    }
}
