/*
 * Stand-in endpoints of the class chat room (api/ClassGroupMessage with its edit and pinned list,
 * api/ClassChat members, a member's profile, exclusions and mark-all-read) over Store.liveClassMessages
 * and Store.classChatExclusions. A general (mentor) chat is subject 0. A posted message is pushed as
 * NewMessage (shaped as the messages read) on /hubs/classchat to the connections that joined its class.
 * An edit is not pushed: the app's MessageEdited handler writes it with ClassChatMessageDao.updateText,
 * whose SQL names columns (text, edited_at) that its table lacks, and the app would stop on it; the
 * other members see the edit at their room's next refresh. A student excluded from a subject's chat
 * can't post there.
 */
package com.ralvavik.school.stubs

import java.time.Instant

/** A student stopped from posting in one subject's chat of a class; excludedAt an ISO instant. */
data class ClassExclusionRec(val classGroupId: Int, val subjectId: Int, val userId: Int, val excludedAt: String, val excludedByUserId: Int)

internal fun SchoolServer.classChatRoomEndpoints() {
    fun name(id: Int) = store.user(id)?.fullName.orEmpty()
    fun row(m: ClassMessage) = mapOf(
        "id" to m.id, "classGroupId" to m.classGroupId, "subjectId" to m.subjectId.takeIf { it > 0 },
        "senderUserId" to m.senderUserId, "senderName" to name(m.senderUserId),
        "senderImageUrl" to store.user(m.senderUserId)?.imageUrl, "messageText" to m.messageText,
        "messageType" to "text", "createdAt" to m.createdAt, "seenCount" to m.readAt.size,
        "isPinned" to m.isPinned, "editedAt" to m.editedAt,
    )
    fun teaches(uid: Int, cg: Int, sid: Int? = null) =
        store.timetable.any { it.classGroupId == cg && (sid == null || it.subjectId == sid) && it.teacherUserId == uid }
    fun excluded(cg: Int, sid: Int, uid: Int) = store.classChatExclusions.any { it.classGroupId == cg && it.subjectId == sid && it.userId == uid }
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
        val sid = int("subjectId") ?: 0
        if (excluded(cg, sid, me.id)) return@post fail(403, "You can't post in this chat")
        val m = ClassMessage(store.ids.incrementAndGet(), cg, sid, me.id, text, Instant.ofEpochSecond(now()).toString())
        store.liveClassMessages += m
        hubs.toGroup("classchat", "class:$cg", "NewMessage", row(m))
        ok(m.id)
    }
    // An edit of the sender's own message.
    put("api/ClassGroupMessage") {
        val m = store.liveClassMessages.firstOrNull { it.id == int("id") } ?: return@put fail(404, "Message not found")
        if (m.senderUserId != me.id) return@put fail(403, "Only the sender can edit")
        m.messageText = str("messageText")?.trim()?.takeIf { it.isNotEmpty() } ?: return@put fail(400, "Empty message")
        m.editedAt = Instant.ofEpochSecond(now()).toString()
        ok(null)
    }
    get("api/ClassGroupMessage/pinned") {
        val cg = query("classGroupId")?.toIntOrNull() ?: return@get fail(400, "classGroupId required")
        val sid = query("subjectId")?.toIntOrNull() ?: 0
        ok(store.liveClassMessages.filter { it.classGroupId == cg && it.subjectId == sid && it.isPinned }.sortedByDescending { it.id }.map(::row))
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
    // One member's card: the code, staff or student, and whether the student is excluded from the subject's chat.
    get("api/ClassChat/members/{classGroupId}/{memberUserId}") {
        val cg = pathInt("classGroupId")
        val sid = query("subjectId")?.toIntOrNull()
        val u = store.user(pathInt("memberUserId")) ?: return@get fail(404, "Member not found")
        val staff = teaches(u.id, cg)
        if (!staff && !(u.userTypeId == 4 && u.classGroupId == cg)) return@get fail(404, "Not a member of this class")
        ok(mapOf("displayCode" to u.userCode, "staff" to staff, "suspended" to false,
            "excluded" to (sid != null && excluded(cg, sid, u.id)), "suspendable" to false,
            "blockedOrWithdrawn" to false, "imageUrl" to u.imageUrl))
    }
    // The subject's exclusions; its teachers in the class manage them. The store holds nothing to suggest from.
    get("api/ClassChat/exclusions/{classGroupId}") {
        val cg = pathInt("classGroupId")
        val sid = query("subjectId")?.toIntOrNull() ?: return@get fail(400, "subjectId required")
        ok(mapOf("canManage" to teaches(me.id, cg, sid), "isReligionSubject" to false, "suggested" to emptyList<Int>(),
            "excluded" to store.classChatExclusions.filter { it.classGroupId == cg && it.subjectId == sid }.map {
                mapOf("userId" to it.userId, "excludedAt" to it.excludedAt, "excludedByName" to name(it.excludedByUserId))
            }))
    }
    // Stops (exclude) or restores the students' posting in the subject's chat; answers how many changed.
    post("api/ClassChat/exclusions") {
        val cg = int("classGroupId") ?: return@post fail(400, "classGroupId required")
        val sid = int("subjectId") ?: return@post fail(400, "subjectId required")
        if (!teaches(me.id, cg, sid)) return@post fail(403, "Only the subject's teachers manage exclusions")
        val students = obj.getAsJsonArray("studentUserIds")?.map { it.asInt }.orEmpty()
            .filter { store.user(it)?.let { u -> u.userTypeId == 4 && u.classGroupId == cg } == true }.distinct()
        val exclude = obj.get("exclude")?.asBoolean ?: true
        val changed = students.filter { excluded(cg, sid, it) != exclude }
        if (exclude) changed.forEach { store.classChatExclusions += ClassExclusionRec(cg, sid, it, Instant.ofEpochSecond(now()).toString(), me.id) }
        else store.classChatExclusions.removeIf { it.classGroupId == cg && it.subjectId == sid && it.userId in changed }
        ok(changed.size)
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
