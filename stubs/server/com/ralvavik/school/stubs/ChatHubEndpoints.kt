/*
 * Stand-in for the school backend: what the chat hub's pills read. Friends, requests and blocks
 * (api/Friendship/...) live in the store (seed "friendships"); requests, answers, unfriend and block
 * change it. My Teachers, the staff directory, my class teachers and the class chat subjects are
 * computed from the users, the timetable, the direct messages and the class chat messages. A
 * broadcast (directors and managers) sends one direct message to each recipient.
 */
package com.ralvavik.school.stubs

import java.time.Instant

internal fun SchoolServer.chatHubEndpoints() {
    val links = store.liveFriendships
    val blocks = store.friendBlocks
    fun other(f: Friendship, me: Int) = if (f.requesterUserId == me) f.addresseeUserId else f.requesterUserId
    fun of(me: Int) = links.filter { it.requesterUserId == me || it.addresseeUserId == me }
    fun between(a: Int, b: Int) = links.firstOrNull { setOf(it.requesterUserId, it.addresseeUserId) == setOf(a, b) }
    fun role(id: Int) = store.user(id)?.let { store.typeName(it.userTypeId) }
    fun name(id: Int) = store.user(id)?.fullName.orEmpty()
    fun request(f: Friendship) = mapOf("friendshipId" to f.id, "requesterUserId" to f.requesterUserId,
        "requesterName" to name(f.requesterUserId), "requesterRole" to role(f.requesterUserId),
        "addresseeUserId" to f.addresseeUserId, "addresseeName" to name(f.addresseeUserId), "createdAt" to f.createdAt)
    fun stamp() = Instant.ofEpochSecond(now()).toString()

    get("api/Friendship/MyFriends/{userId}") {
        val meId = pathInt("userId")
        val q = query("search")?.trim().orEmpty()
        ok(of(meId).filter { it.status == "accepted" }.map { it to other(it, meId) }
            .filter { (_, o) -> q.isEmpty() || name(o).contains(q, ignoreCase = true) }
            .map { (f, o) -> mapOf("friendshipId" to f.id, "friendUserId" to o, "friendName" to name(o),
                "friendRole" to role(o), "friendsSince" to f.createdAt) })
    }
    get("api/Friendship/PendingForMe/{userId}") {
        ok(links.filter { it.status == "pending" && it.addresseeUserId == pathInt("userId") }.map(::request))
    }
    get("api/Friendship/PendingFromMe/{userId}") {
        ok(links.filter { it.status == "pending" && it.requesterUserId == pathInt("userId") }.map(::request))
    }
    get("api/Friendship/MyBlocks/{userId}") {
        ok(blocks.filter { it.blockerUserId == pathInt("userId") }.map { b ->
            mapOf("blockId" to b.id, "blockedUserId" to b.blockedUserId, "blockedName" to name(b.blockedUserId),
                "blockedRole" to role(b.blockedUserId), "reason" to b.reason, "createdAt" to b.createdAt)
        })
    }
    get("api/Friendship/Counts/{userId}") {
        val meId = pathInt("userId")
        val mine = of(meId)
        ok(mapOf("pendingForMeCount" to mine.count { it.status == "pending" && it.addresseeUserId == meId },
            "pendingFromMeCount" to mine.count { it.status == "pending" && it.requesterUserId == meId },
            "friendCount" to mine.count { it.status == "accepted" },
            "blockedCount" to blocks.count { it.blockerUserId == meId }))
    }
    get("api/Friendship/SearchUsers") {
        val meId = query("meUserId")?.toIntOrNull() ?: me.id
        val q = query("search")?.trim().orEmpty()
        val size = query("pageSize")?.toIntOrNull() ?: 50
        ok(store.users.filter { it.id != meId && q.isNotEmpty() && it.fullName.contains(q, ignoreCase = true) }
            .filter { u -> blocks.none { it.blockerUserId == u.id && it.blockedUserId == meId } }
            .take(size).map { u ->
                val f = between(meId, u.id)
                mapOf("userId" to u.id, "fullName" to u.fullName, "role" to store.typeName(u.userTypeId),
                    "isFriend" to (f?.status == "accepted"),
                    "pendingFromMe" to (f?.status == "pending" && f.requesterUserId == meId),
                    "pendingForMe" to (f?.status == "pending" && f.addresseeUserId == meId))
            })
    }
    post("api/Friendship/SendRequest") {
        val from = int("requesterUserId") ?: me.id
        val to = int("addresseeUserId")?.takeIf { store.user(it) != null } ?: return@post fail(404, "User not found")
        if (between(from, to) != null) return@post fail(409, "Already requested")
        val f = Friendship(store.ids.incrementAndGet(), from, to, "pending", stamp())
        links += f
        ok(mapOf("friendshipId" to f.id))
    }
    fun answer(accept: Boolean) = post(if (accept) "api/Friendship/Accept" else "api/Friendship/Decline") {
        val f = links.firstOrNull { it.id == int("friendshipId") && it.status == "pending" } ?: return@post fail(404, "No such request")
        if (f.addresseeUserId != (int("byUserId") ?: me.id)) return@post fail(403, "Not your request")
        if (accept) f.status = "accepted" else links.remove(f)
        ok(null)
    }
    answer(true)
    answer(false)
    post("api/Friendship/Unfriend") {
        val f = between(int("meUserId") ?: me.id, int("otherUserId") ?: 0) ?: return@post fail(404, "Not friends")
        links.remove(f)
        ok(null)
    }
    post("api/Friendship/Block") {
        val by = int("blockerUserId") ?: me.id
        val who = int("blockedUserId") ?: 0
        between(by, who)?.let { links.remove(it) }
        blocks += FriendBlock(store.ids.incrementAndGet(), by, who, str("reason"), stamp())
        ok(null)
    }
    post("api/Friendship/Unblock") {
        blocks.removeIf { it.blockerUserId == (int("blockerUserId") ?: me.id) && it.blockedUserId == int("blockedUserId") }
        ok(null)
    }

    val staffTypes = setOf(1, 2, 3, 6, 7)
    fun lessonsOf(teacher: Int) = store.timetable.filter { it.teacherUserId == teacher }
    fun subjectName(id: Int) = store.subjects.firstOrNull { it.id == id }?.name
    fun className(id: Int) = store.classGroups.firstOrNull { it.id == id }?.name
    fun studentsIn(classGroupId: Int) = store.users.count { it.userTypeId == 4 && it.classGroupId == classGroupId }

    // A student's teachers (from the timetable of the student's class) with the last direct message.
    get("api/MyTeachers/GetByUserId/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "User not found")
        val classes = (u.childUserIds.mapNotNull { store.user(it)?.classGroupId } + listOfNotNull(u.classGroupId)).toSet()
        ok(store.timetable.filter { it.classGroupId in classes }.groupBy { it.teacherUserId }.map { (tid, lessons) ->
            val dms = store.messages.filter { setOf(it.senderUserId, it.receiverUserId) == setOf(u.id, tid) }
            val last = dms.maxByOrNull { it.id }
            mapOf("teacherUserId" to tid, "teacherName" to name(tid), "teacherPhoto" to store.user(tid)?.imageUrl,
                "subjects" to lessons.mapNotNull { subjectName(it.subjectId) }.distinct().joinToString(", "),
                "lastMessageAt" to last?.createdAt, "lastMessageText" to last?.messageText, "lastMessageType" to last?.messageType,
                "lastSenderUserId" to last?.senderUserId, "phone" to store.user(tid)?.phone,
                "unreadCount" to dms.count { it.senderUserId == tid && !it.wasReadByReceiver })
        })
    }
    // Everyone on the school's staff, one row per person with department and the classes taught.
    get("api/Chat/staff-directory") {
        ok(store.users.filter { it.userTypeId in staffTypes }.map { s ->
            val dept = store.department(s)
            mapOf("userId" to s.id, "name" to s.fullName, "photoUrl" to s.imageUrl, "role" to store.typeName(s.userTypeId),
                "title" to store.typeName(s.userTypeId),
                "subject" to lessonsOf(s.id).mapNotNull { subjectName(it.subjectId) }.distinct().joinToString(" · ").ifEmpty { null },
                "classes" to lessonsOf(s.id).mapNotNull { className(it.classGroupId) }.distinct(),
                "departmentId" to (dept?.id ?: 0), "departmentName" to (dept?.name ?: "—"),
                "schoolId" to store.school.id, "schoolName" to store.school.name)
        })
    }
    // The classes the caller teaches and every teacher of those classes; 404 when the caller teaches none.
    get("api/Chat/staff/my-class-teachers") {
        val mine = lessonsOf(me.id).map { it.classGroupId }.distinct()
        if (mine.isEmpty()) return@get fail(404, "No class")
        ok(mapOf("isVp" to (me.userTypeId == 1 || me.userTypeId == 2), "classes" to mine.map { cg ->
            mapOf("classGroupId" to cg, "className" to className(cg), "students" to studentsIn(cg),
                "teachers" to store.timetable.filter { it.classGroupId == cg }.groupBy { it.teacherUserId }.map { (tid, ls) ->
                    mapOf("userId" to tid, "name" to name(tid), "photoUrl" to store.user(tid)?.imageUrl,
                        "subject" to ls.mapNotNull { subjectName(it.subjectId) }.distinct().joinToString(" · "),
                        "lessonsPerWeek" to ls.size, "isMentor" to false)
                })
        }))
    }
    // Class chat rooms: one per class and subject of the caller's lessons (teacher) or class (student);
    // a student excluded from a subject's chat can't post there.
    fun subjectRows(pairs: List<Pair<Int, Int>>, role: String, userId: Int = 0) = pairs.distinct().map { (cg, sid) ->
        val last = store.liveClassMessages.filter { it.classGroupId == cg && it.subjectId == sid }.maxByOrNull { it.id }
        val teacher = store.timetable.firstOrNull { it.classGroupId == cg && it.subjectId == sid }?.teacherUserId
        mapOf("classGroupId" to cg, "className" to className(cg), "subjectId" to sid, "subjectName" to subjectName(sid),
            "teacherName" to teacher?.let(::name), "studentCount" to studentsIn(cg), "schoolId" to store.school.id,
            "myRole" to role, "lastMessageAt" to last?.createdAt, "lastMessageText" to last?.messageText,
            "lastMessageType" to last?.let { "text" }, "lastSenderUserId" to last?.senderUserId,
            "lastSenderName" to last?.let { name(it.senderUserId) },
            "canPost" to store.classChatExclusions.none { it.classGroupId == cg && it.subjectId == sid && it.userId == userId })
    }
    get("api/ClassChat/teacher-subjects/{userId}") {
        ok(subjectRows(lessonsOf(pathInt("userId")).map { it.classGroupId to it.subjectId }, "teacher"))
    }
    get("api/ClassChat/student-subjects/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "User not found")
        ok(subjectRows(store.timetable.filter { it.classGroupId == u.classGroupId }.map { it.classGroupId to it.subjectId }, "student", u.id))
    }
    get("api/ClassChat/unread-counts/{userId}") {
        val uid = pathInt("userId")
        // Only the rooms of the user's own lessons (teacher) or class (student, a parent's children).
        val u = store.user(uid) ?: return@get fail(404, "User not found")
        val classes = (u.childUserIds.mapNotNull { store.user(it)?.classGroupId } + listOfNotNull(u.classGroupId)).toSet()
        val rooms = store.timetable.filter { it.teacherUserId == uid || it.classGroupId in classes }.map { it.classGroupId to it.subjectId }.toSet()
        ok(store.liveClassMessages.filter { (it.classGroupId to it.subjectId) in rooms && it.senderUserId != uid && !it.readAt.containsKey(uid) }
            .groupBy { it.classGroupId to it.subjectId }
            .map { (k, list) -> mapOf("classGroupId" to k.first, "subjectId" to k.second, "unreadCount" to list.size) })
    }

    val bc = store.broadcast
    fun canBroadcast(u: User) = u.userTypeId in bc.userTypes
    get("api/Chat/broadcast/config") {
        if (!canBroadcast(me)) return@get fail(403, "not_allowed")
        ok(mapOf("enabled" to bc.enabled, "canSend" to bc.enabled, "kinds" to listOf("students", "teachers", "parents", "pick").associateWith { it in bc.kinds },
            "limits" to mapOf("maxRecipients" to bc.maxRecipients, "maxTextLength" to bc.maxTextLength)))
    }
    get("api/Chat/broadcasts") {
        if (!canBroadcast(me)) return@get fail(403, "not_allowed")
        ok(store.broadcasts.filter { it.senderUserId == me.id }.sortedByDescending { it.id }
            .take(query("limit")?.toIntOrNull() ?: 50).map { b ->
                val copies = store.messages.filter { it.id in b.messageIds }
                mapOf("id" to b.id, "audienceLabel" to b.kinds.joinToString(", "), "text" to b.text,
                    "recipientCount" to b.messageIds.size, "delivered" to copies.size, "read" to copies.count { it.wasReadByReceiver },
                    "replies" to store.messages.count { m -> m.receiverUserId == me.id && copies.any { it.receiverUserId == m.senderUserId } && m.createdAt >= b.createdAt },
                    "status" to "sent", "sentAt" to b.createdAt, "createdAt" to b.createdAt, "canDelete" to true)
            })
    }
    post("api/Chat/broadcast") {
        if (!canBroadcast(me)) return@post fail(403, "not_allowed")
        val text = str("text")?.trim().orEmpty()
        val audience = obj.getAsJsonObject("audience") ?: return@post fail(400, "audience required")
        val kinds = audience.getAsJsonArray("kinds")?.map { it.asString } ?: emptyList()
        val classes = audience.getAsJsonArray("classGroupIds")?.map { it.asInt }?.toSet() ?: emptySet()
        val picked = audience.getAsJsonArray("userIds")?.map { it.asInt }?.toSet() ?: emptySet()
        val to = store.users.filter { u ->
            u.id != me.id && (u.id in picked ||
                ("students" in kinds && u.userTypeId == 4 && (classes.isEmpty() || u.classGroupId in classes)) ||
                ("teachers" in kinds && u.userTypeId == 3) || ("parents" in kinds && u.userTypeId == 5))
        }
        if (text.isEmpty() || to.isEmpty()) return@post fail(400, "Nothing to send")
        if (!bc.enabled || kinds.any { it !in bc.kinds } || (picked.isNotEmpty() && "pick" !in bc.kinds)) return@post fail(403, "not_allowed")
        if (text.length > bc.maxTextLength || to.size > bc.maxRecipients) return@post fail(400, "Over the broadcast limits")
        val at = stamp()
        val ids = to.map { u ->
            DirectMessage(store.ids.incrementAndGet(), me.id, u.id, text, "text", null, at).also { store.messages += it }.id
        }
        val b = Broadcast(store.ids.incrementAndGet(), me.id, text, kinds, ids, at)
        store.broadcasts += b
        ok(mapOf("id" to b.id))
    }
    delete("api/Chat/broadcast/{id}") {
        val b = store.broadcasts.firstOrNull { it.id == pathInt("id") && it.senderUserId == me.id } ?: return@delete fail(404, "Not found")
        store.broadcasts.remove(b)
        store.messages.removeIf { it.id in b.messageIds }
        ok(null)
    }
}
