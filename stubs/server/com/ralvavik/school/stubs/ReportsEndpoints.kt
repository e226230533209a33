/*
 * Stand-in endpoints of announcements and weekly reports: announcements (list by audience, create,
 * edit, delete, mark read, readers), the teacher's weekly class reports (classes from the timetable,
 * students of a class, send with per-student details, list, detail), what students/parents read
 * (byUser), and the managers' views (review of a week, manager-summary, teacher-classes-status).
 * Everything written lives per server instance; managers are user types 1 and 2.
 */
package com.ralvavik.school.stubs

import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

private class ReportsData {
    val ids = AtomicInteger(1)
    val announcements = CopyOnWriteArrayList<JsonObject>()
    val reads = ConcurrentHashMap<Int, MutableMap<Int, String>>()
    val reports = CopyOnWriteArrayList<WeeklyReportRec>()
}
private class WeeklyReportRec(
    val id: Int, val teacherUserId: Int, val classGroupId: Int, val subjectId: Int,
    val weekStartDate: String, val weekEndDate: String, val teacherComment: String?,
    val details: List<JsonObject>, val createdAt: String,
)
private val reportsByServer = ConcurrentHashMap<SchoolServer, ReportsData>()

internal fun SchoolServer.reportsEndpoints() {
    val d = reportsByServer.getOrPut(this) { ReportsData() }
    fun manager(u: User) = u.userTypeId == 1 || u.userTypeId == 2
    fun sees(u: User, a: JsonObject): Boolean = when (a.get("targetType")?.asString?.lowercase()) {
        "students" -> u.userTypeId == 4 || u.userTypeId == 5 || manager(u)
        "employees" -> u.studentId == null && u.userTypeId != 5
        else -> true
    }
    fun shown(a: JsonObject, userId: Int?): JsonObject = a.deepCopy().apply {
        val r = d.reads[get("id").asInt].orEmpty()
        addProperty("readCount", r.size)
        addProperty("isRead", userId != null && userId in r)
    }

    get("api/Announcement") {
        val schoolId = query("schoolId")?.toInt()
        val viewer = query("userId")?.toInt()?.let { store.user(it) } ?: me
        ok(d.announcements.filter { (schoolId == null || it.get("schoolId")?.asInt == schoolId) && sees(viewer, it) }
            .map { shown(it, viewer.id) })
    }
    post("api/Announcement") {
        if (!manager(me)) return@post fail(403, "Not allowed")
        if (str("title").isNullOrBlank()) return@post fail(400, "Title is required")
        val a = obj.deepCopy()
        val id = d.ids.getAndIncrement()
        a.addProperty("id", id)
        a.addProperty("createdByName", me.fullName)
        a.addProperty("createdAt", Instant.ofEpochSecond(now()).toString())
        d.announcements.add(a)
        ok(id)
    }
    put("api/Announcement") {
        if (!manager(me)) return@put fail(403, "Not allowed")
        val id = int("id") ?: 0
        val i = d.announcements.indexOfFirst { it.get("id").asInt == id }
        if (i < 0) return@put fail(404, "Announcement not found")
        d.announcements[i] = obj.deepCopy()
        ok(id)
    }
    delete("api/Announcement/{id}") {
        if (!manager(me)) return@delete fail(403, "Not allowed")
        val id = pathInt("id")
        if (!d.announcements.removeIf { it.get("id").asInt == id }) return@delete fail(404, "Announcement not found")
        d.reads.remove(id)
        ok(id)
    }
    post("api/Announcement/{id}/read") {
        val id = pathInt("id")
        if (d.announcements.none { it.get("id").asInt == id }) return@post fail(404, "Announcement not found")
        val r = d.reads.getOrPut(id) { ConcurrentHashMap() }
        r.putIfAbsent(query("userId")?.toInt() ?: me.id, Instant.ofEpochSecond(now()).toString())
        ok(mapOf("readCount" to r.size))
    }
    get("api/Announcement/{id}/readers") {
        ok(d.reads[pathInt("id")].orEmpty().mapNotNull { (uid, at) ->
            store.user(uid)?.let {
                mapOf("userId" to it.id, "fullName" to it.fullName, "userCode" to it.userCode,
                    "userType" to store.userTypes.firstOrNull { t -> t.id == it.userTypeId }?.name,
                    "imageUrl" to it.imageUrl, "seenAt" to at)
            }
        })
    }

    // Weekly reports: a teacher's classes are the class/subject pairs of the timetable.
    fun pairs(teacherId: Int) = store.timetable.filter { it.teacherUserId == teacherId }
        .map { it.classGroupId to it.subjectId }.distinct()
    fun cls(id: Int) = store.classGroups.firstOrNull { it.id == id }
    fun subject(id: Int) = store.subjects.firstOrNull { it.id == id }?.name
    fun students(classGroupId: Int) = store.users.filter { it.studentId != null && it.classGroupId == classGroupId }
    fun teachers() = store.users.filter { it.id in store.timetable.map { l -> l.teacherUserId } }
    fun inRange(r: WeeklyReportRec, from: String?, to: String?) =
        (from.isNullOrBlank() || r.weekEndDate.take(10) >= from.take(10)) && (to.isNullOrBlank() || r.weekStartDate.take(10) <= to.take(10))
    fun header(r: WeeklyReportRec) = mapOf(
        "id" to r.id, "weekStartDate" to r.weekStartDate, "weekEndDate" to r.weekEndDate,
        "subjectName" to subject(r.subjectId), "className" to cls(r.classGroupId)?.name, "groupName" to null,
        "teacherName" to store.user(r.teacherUserId)?.fullName, "studentCount" to r.details.size,
        "isApproved" to false, "approvedByName" to null, "teacherComment" to r.teacherComment,
    )
    fun detailOf(r: WeeklyReportRec, studentId: Int?) = r.details.firstOrNull { it.get("studentId")?.asInt == studentId }

    get("api/StudentWeeklyReport/teacher-classes") {
        ok(pairs(me.id).map { (c, s) ->
            mapOf("classGroupId" to c, "subjectId" to s, "className" to cls(c)?.name, "groupName" to null, "subjectName" to subject(s))
        })
    }
    get("api/StudentWeeklyReport/students-for-class") {
        ok(students(query("classGroupId")!!.toInt()).map {
            mapOf("studentId" to it.studentId, "fullName" to it.fullName, "externalCode" to it.userCode, "imageUrl" to it.imageUrl)
        })
    }
    post("api/StudentWeeklyReport/with-details") {
        val c = int("classGroupId") ?: 0
        val s = int("subjectId") ?: 0
        if ((c to s) !in pairs(me.id)) return@post fail(403, "You do not teach this class")
        val start = str("weekStartDate").orEmpty()
        if (d.reports.any { it.teacherUserId == me.id && it.classGroupId == c && it.subjectId == s && it.weekStartDate == start }) {
            return@post fail(409, "A report for this class and week was already sent")
        }
        val details = obj.getAsJsonArray("details")?.map { it.asJsonObject }.orEmpty()
        val r = WeeklyReportRec(d.ids.getAndIncrement(), me.id, c, s, start, str("weekEndDate").orEmpty(),
            str("teacherComment"), details, Instant.ofEpochSecond(now()).toString())
        d.reports.add(r)
        ok(mapOf("success" to true, "reportId" to r.id, "detailCount" to details.size, "message" to null))
    }
    get("api/StudentWeeklyReport/filter") {
        val teacher = query("teacherUserId")?.toInt() ?: me.id.takeUnless { manager(me) }
        ok(d.reports.filter {
            (teacher == null || it.teacherUserId == teacher) &&
                (query("classGroupId")?.toInt()?.let { c -> it.classGroupId == c } ?: true) &&
                (query("subjectId")?.toInt()?.let { s -> it.subjectId == s } ?: true) &&
                inRange(it, query("weekStart"), query("weekEnd"))
        }.sortedByDescending { it.id }.map { header(it) })
    }
    get("api/StudentWeeklyReport/details/{reportId}/students") {
        val r = d.reports.firstOrNull { it.id == pathInt("reportId") } ?: return@get fail(404, "Report not found")
        ok(students(r.classGroupId).map { st ->
            val x = detailOf(r, st.studentId)
            fun n(k: String) = x?.get(k)?.takeUnless { it.isJsonNull }?.asInt ?: 0
            fun t(k: String) = x?.get(k)?.takeUnless { it.isJsonNull }?.asString
            mapOf("studentId" to st.studentId, "studentName" to st.fullName, "externalCode" to st.userCode,
                "participation" to n("participation"), "homeworkCompletion" to n("homeworkCompletion"),
                "behaviorInClass" to n("behaviorInClass"), "speaking" to n("speaking"), "writing" to n("writing"),
                "reading" to n("reading"), "listening" to n("listening"), "quizScore" to t("quizScore"),
                "monthlyExam" to t("monthlyExam"), "teacherComment" to t("teacherComment"),
                "teacherCommentKeys" to t("teacherCommentKeys"), "hasDetail" to (x != null))
        })
    }
    get("api/StudentWeeklyReport/byUser") {
        val kids = if (me.userTypeId == 5) me.childUserIds.mapNotNull { store.user(it) } else listOf(me)
        ok(kids.flatMap { kid ->
            d.reports.filter { it.classGroupId == kid.classGroupId }.mapNotNull { r ->
                val x = detailOf(r, kid.studentId) ?: return@mapNotNull null
                val row = mutableMapOf<String, Any?>()
                listOf("participation", "homeworkCompletion", "behaviorInClass", "speaking", "writing", "reading", "listening")
                    .forEach { k -> row[k] = x.get(k)?.asInt ?: 0 }
                listOf("quizScore", "monthlyExam").forEach { k -> row[k] = x.get(k)?.takeUnless { it.isJsonNull }?.asString }
                row + mapOf("reportId" to r.id, "weekStartDate" to r.weekStartDate, "weekEndDate" to r.weekEndDate,
                    "teacherComment" to r.teacherComment, "subjectName" to subject(r.subjectId), "className" to cls(r.classGroupId)?.name,
                    "teacherName" to store.user(r.teacherUserId)?.fullName,
                    "detailTeacherComment" to x.get("teacherComment")?.takeUnless { it.isJsonNull }?.asString,
                    "teacherCommentKeys" to x.get("teacherCommentKeys")?.takeUnless { it.isJsonNull }?.asString,
                    "isApproved" to false, "approvedAt" to null)
            }
        }.sortedByDescending { it["reportId"] as Int })
    }
    get("api/WeeklyReportFeedback") {
        val dep = query("departmentId")?.toIntOrNull()
        ok(store.weeklyReportFeedback.filter { it.isActive && (it.departmentId == null || dep == null || it.departmentId == dep) }
            .sortedBy { it.sortOrder }.map { mapOf("id" to it.id, "schoolId" to store.school.id, "departmentId" to it.departmentId,
                "feedbackKey" to it.feedbackKey, "categoryName" to it.categoryName, "textEn" to it.textEn, "textAr" to it.textAr,
                "textKu" to it.textKu, "sortOrder" to it.sortOrder, "isActive" to it.isActive) })
    }

    // Manager views: what each teacher sent against the class/subject pairs they teach.
    fun sentIn(t: Int, from: String?, to: String?) = d.reports.filter { it.teacherUserId == t && inRange(it, from, to) }
    get("api/StudentWeeklyReport/review") {
        if (!manager(me)) return@get fail(403, "Not allowed")
        val ws = query("weekStart") ?: today().toString()
        val we = LocalDate.parse(ws.take(10)).plusDays(6).toString()
        val rows = teachers().map { t ->
            val sent = sentIn(t.id, ws, we)
            mapOf("teacherUserId" to t.id, "teacherName" to t.fullName, "departmentName" to store.department(t)?.name,
                "expected" to pairs(t.id).size, "sent" to sent.map { it.classGroupId to it.subjectId }.distinct().size,
                "lastSentAt" to sent.maxOfOrNull { it.createdAt })
        }
        val complete = rows.count { (it["sent"] as Int) >= (it["expected"] as Int) }
        val none = rows.count { it["sent"] == 0 }
        ok(mapOf("teachers" to rows.size, "complete" to complete, "partly" to rows.size - complete - none, "missing" to none,
            "sentTotal" to rows.sumOf { it["sent"] as Int }, "expectedTotal" to rows.sumOf { it["expected"] as Int }, "rows" to rows))
    }
    get("api/StudentWeeklyReport/review/teacher/{teacherUserId}") {
        val t = pathInt("teacherUserId")
        val ws = query("weekStart") ?: today().toString()
        val sent = sentIn(t, ws, LocalDate.parse(ws.take(10)).plusDays(6).toString())
        ok(pairs(t).map { (c, s) ->
            val r = sent.firstOrNull { it.classGroupId == c && it.subjectId == s }
            mapOf("classGroupId" to c, "className" to cls(c)?.name, "groupName" to null, "subjectName" to subject(s),
                "reportId" to r?.id, "sentAt" to r?.createdAt, "studentCount" to students(c).size, "sent" to (r != null))
        })
    }
    get("api/StudentWeeklyReport/manager-summary") {
        if (!manager(me)) return@get fail(403, "Not allowed")
        ok(teachers().map { t ->
            val total = pairs(t.id).size
            val sent = sentIn(t.id, query("fromDate"), query("toDate"))
            val covered = sent.map { it.classGroupId to it.subjectId }.distinct().size
            mapOf("teacherUserId" to t.id, "teacherName" to t.fullName, "totalClasses" to total,
                "totalReports" to sent.size, "missingReports" to total - covered)
        })
    }
    get("api/StudentWeeklyReport/teacher-classes-status") {
        val t = query("teacherUserId")!!.toInt()
        val sent = sentIn(t, query("fromDate"), query("toDate"))
        ok(pairs(t).map { (c, s) ->
            val r = sent.filter { it.classGroupId == c && it.subjectId == s }.maxByOrNull { it.id }
            mapOf("classGroupId" to c, "className" to cls(c)?.name, "groupName" to null, "entryId" to r?.id,
                "subjectName" to subject(s), "weekDay" to null, "entryDateTime" to r?.createdAt,
                "statusOrder" to if (r != null) 1 else 2)
        })
    }
}
