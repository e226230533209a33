/*
 * Stand-in endpoints of the shell screens: the notification inbox, its per-type badges and mute
 * preferences, the profile (details card, edit, avatar upload), the home dashboard (birthdays,
 * the teacher's lessons) and the saves diary. Preferences and uploads live per server instance.
 */
package com.ralvavik.school.stubs

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.ConcurrentHashMap
import okhttp3.MultipartReader
import okio.Buffer

private val mutedByServer = ConcurrentHashMap<SchoolServer, ConcurrentHashMap<Int, MutableSet<String>>>()
/** Uploaded files by stored key ("uploads/<folder>/<id>_<name>"). */
val SchoolServer.uploads: ConcurrentHashMap<String, ByteArray>
    get() = uploadsByServer.getOrPut(this) { ConcurrentHashMap() }
private val uploadsByServer = ConcurrentHashMap<SchoolServer, ConcurrentHashMap<String, ByteArray>>()

/** Notification categories whose badge type (the screen they open) has another name. */
private val badgeTypes = mapOf("lesson_reminder" to "lesson", "lessonreminder" to "lesson", "student_excuse" to "excuse",
    "studentexcuse" to "excuse", "teacherattendance" to "teacher_attendance", "receipts" to "receipt", "announcements" to "announcement")

internal fun SchoolServer.shellEndpoints() {
    val muted = mutedByServer.getOrPut(this) { ConcurrentHashMap() }
    fun mine(userId: Int) = store.liveNotifications.filter { it.userId == userId }

    get("api/Notification") {
        val before = query("beforeId")?.toInt() ?: Int.MAX_VALUE
        val limit = query("limit")?.toInt() ?: 50
        ok(mine(me.id).filter { it.id < before }.sortedByDescending { it.id }.take(limit)
            .map { mapOf("id" to it.id, "title" to it.title, "body" to it.body, "isRead" to it.isRead, "entityType" to it.entityType,
                "entityId" to it.entityId, "classGroupId" to it.classGroupId, "subjectId" to it.subjectId, "createdAt" to it.createdAt) })
    }
    post("api/Notification/{id}/read") {
        val n = mine(me.id).firstOrNull { it.id == pathInt("id") } ?: return@post fail(404, "Notification not found")
        n.isRead = true
        hubs.toUser("notifications", me.id, "NotificationRead", mapOf("id" to n.id))
        ok(null)
    }
    post("api/Notification/read-all") {
        mine(me.id).forEach { it.isRead = true }
        hubs.toUser("notifications", me.id, "AllNotificationsRead", null)
        ok(null)
    }
    get("api/Notification/preferences") {
        ok(muted[me.id].orEmpty().map { mapOf("scope" to it, "isMuted" to true, "mutedUntil" to null) })
    }
    post("api/Notification/preferences") {
        val scope = str("scope")?.takeIf { it.isNotBlank() } ?: return@post fail(400, "scope required")
        val set = muted.getOrPut(me.id) { ConcurrentHashMap.newKeySet() }
        if (obj.get("isMuted")?.asBoolean == true) set += scope else set -= scope
        ok(null)
    }
    get("api/ProfileDetails/GetByUserId/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "User not found")
        val student = u.studentId != null
        ok(mapOf("role" to if (student) "student" else "employee", "fullName" to u.fullName, "phone" to u.phone,
            "email" to u.email, "imageUrl" to u.imageUrl, "code" to u.userCode, "departmentName" to store.department(u)?.name,
            "schoolName" to store.school.name, "classGroup" to store.classGroup(u)?.name,
            "jobTitle" to if (student) null else store.typeName(u.userTypeId)))
    }
    // Badges count by the type a row opens (a "lesson_reminder" row opens a lesson), as the tiles ask for them.
    fun badgeType(n: Notification) = n.entityType?.lowercase()?.let { badgeTypes[it] ?: it }
    get("api/Notification/feature-counts") {
        ok(mine(me.id).filter { !it.isRead && it.entityType != null }.groupingBy { badgeType(it)!! }.eachCount())
    }
    post("api/Notification/read-types") {
        val types = obj.getAsJsonArray("types")?.map { it.asString.lowercase() }.orEmpty().toSet()
        val hit = mine(me.id).filter { !it.isRead && badgeType(it) in types }
        hit.forEach { it.isRead = true }
        ok(mapOf("marked" to hit.size))
    }
    get("api/Dashboard/birthdays-today") {
        val today = Instant.ofEpochSecond(now()).atZone(ZoneOffset.UTC).toLocalDate()
        ok(store.users.filter { it.dateOfBirth?.substring(5) == today.toString().substring(5) }.map {
            val born = LocalDate.parse(it.dateOfBirth)
            mapOf("id" to it.id, "fullName" to it.fullName, "imageUrl" to it.imageUrl, "dateOfBirth" to it.dateOfBirth,
                "age" to today.year - born.year, "isStudent" to (it.studentId != null), "role" to store.typeName(it.userTypeId))
        })
    }
    fun sessions(schoolId: Int?, filter: (ClassSession) -> Boolean) =
        if (schoolId != store.school.id) emptyList() else store.liveClassSessions.filter(filter).map { s ->
            val t = store.user(s.userId)
            val cg = store.classGroups.firstOrNull { it.id == s.classGroupId }
            mapOf("id" to s.id, "userId" to s.userId, "classGroupId" to s.classGroupId, "subjectId" to s.subjectId,
                "date" to s.date, "startTime" to s.startTime, "endTime" to s.endTime, "classesCount" to 1, "note" to null,
                "schoolId" to store.school.id, "teacherName" to t?.fullName, "teacherCode" to t?.userCode,
                "className" to store.departments.firstOrNull { it.id == cg?.departmentId }?.name, "groupName" to cg?.name,
                "subjectName" to store.subjects.firstOrNull { it.id == s.subjectId }?.name, "recordedByName" to t?.fullName)
        }
    get("api/TeacherClassSession") {
        val mineOnly = query("mine")?.toBoolean() ?: true
        ok(sessions(query("schoolId")?.toInt()) { !mineOnly || it.userId == me.id })
    }
    get("api/TeacherClassSession/bydate") {
        ok(sessions(query("schoolId")?.toInt()) { it.date == query("date")?.take(10) })
    }
    post("api/FileUpload/upload") {
        val boundary = request.headers["Content-Type"]?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: return@post fail(400, "multipart body required")
        var folder = "files"
        var file: Pair<String, ByteArray>? = null
        MultipartReader(Buffer().write(request.body!!), boundary).use { r ->
            while (true) {
                val part = r.nextPart() ?: break
                val cd = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("filename=\"([^\"]*)\"").find(cd)?.groupValues?.get(1)
                if (name != null) file = name to part.body.readByteArray()
                else if ("name=\"folder\"" in cd) folder = part.body.readUtf8()
            }
        }
        val (name, bytes) = file ?: return@post fail(400, "file required")
        val key = "uploads/$folder/${store.ids.incrementAndGet()}_$name"
        uploads[key] = bytes
        json(200, mapOf("success" to true, "data" to key, "fileName" to name, "size" to bytes.size, "message" to null))
    }
    put("api/User") {
        val u = store.user(int("id") ?: 0) ?: return@put fail(404, "User not found")
        if (u.id != me.id && me.userTypeId > 2) return@put fail(403, "Not allowed")
        str("fullName")?.let { u.fullName = it }
        u.phone = str("phone")
        u.email = str("email")
        u.imageUrl = str("image")
        ok(u.id)
    }
    delete("api/User/{id}/image") {
        val u = store.user(pathInt("id")) ?: return@delete fail(404, "User not found")
        if (u.id != me.id && me.userTypeId > 2) return@delete fail(403, "Not allowed")
        u.imageUrl = null
        ok(true)
    }
    /* The teacher's timetable lessons of the last `days` days: saved when a session was recorded, else missing. */
    get("api/SaveReceipt/mine") {
        val days = query("days")?.toInt() ?: 30
        val nowAt = Instant.ofEpochSecond(now()).atZone(ZoneOffset.UTC).toLocalDateTime()
        val items = (0 until days).map { nowAt.toLocalDate().minusDays(it.toLong()) }.flatMap { d ->
            val wd = store.weekDays.firstOrNull { it.name.equals(d.dayOfWeek.name, true) }?.id
            store.timetable.filter { it.teacherUserId == me.id && it.weekDayId == wd && d.atTime(java.time.LocalTime.parse(it.endTime)) < nowAt }
                .map { l ->
                    val saved = store.liveClassSessions.any { it.userId == me.id && it.classGroupId == l.classGroupId && it.subjectId == l.subjectId && it.date == d.toString() }
                    mapOf("at" to "${d}T${l.startTime}:00", "kind" to "lesson", "status" to if (saved) "ok" else "missing",
                        "needsAttention" to !saved, "classGroupId" to l.classGroupId,
                        "className" to store.classGroups.firstOrNull { it.id == l.classGroupId }?.name,
                        "subjectId" to l.subjectId, "subject" to store.subjects.firstOrNull { it.id == l.subjectId }?.name,
                        "date" to d.toString(), "lessonNumber" to l.period, "startTime" to l.startTime,
                        "schoolId" to store.school.id, "schoolName" to store.school.name)
                }
        }
        val ok = items.count { it["status"] == "ok" }
        // The last diary line of each save (request id and kind) tells whether it ended refused or failed.
        val lastResults = store.saveDiary.filter { it.first == me.id }.map { it.second }
            .associateBy { it.get("clientRequestId")?.asString + "|" + it.get("kind")?.asString }.values
            .map { it.get("result")?.asString.orEmpty() }
        val refused = lastResults.count { it == "refused" }
        val failed = lastResults.count { it != "ok" && it != "refused" }
        ok(mapOf("days" to days, "serverTime" to nowAt.toString(), "items" to items,
            "counts" to mapOf("ok" to ok, "failed" to failed, "refused" to refused, "missing" to items.size - ok,
                "needAttention" to items.size - ok + failed + refused)))
    }
}
