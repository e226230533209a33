/*
 * Stand-in endpoints of the attendance area: absence excuses (a parent's or staff member's own,
 * staff create one for a student, managers approve or reject), the class-absences report and the
 * absence summary built from those excuses, a student's contacts by role, the lessons each teacher
 * held on a day against the timetable, and the lookups of lesson attendance (a teacher's classes and
 * subjects, the students of a class, the employee record).
 */
package com.ralvavik.school.stubs

import java.time.LocalDate
import mockwebserver3.MockResponse
import okio.Buffer

/** One absence excuse; state waiting / approved / rejected. */
data class ExcuseRec(
    val id: Int, val studentUserId: Int, var startDate: String, var endDate: String, var excuseType: String,
    var reason: String?, var isFullDay: Boolean, val createdBy: Int, var state: String, var decidedBy: Int? = null,
    var rejectReason: String? = null,
)

/** The school's check-in zone and the staff working hours. */
data class SchoolZoneRec(
    val latitude: Double = 0.0, val longitude: Double = 0.0, val radiusMeters: Int = 100,
    val workStart: String? = null, val workEnd: String? = null,
)
/** One staff member's day: check-in, and check-out once made. */
data class CheckinRec(
    val id: Int, val userId: Int, val date: String, val checkInTime: String?, val lat: Double?, val lng: Double?,
    val isLocationValid: Boolean, var checkOutTime: String? = null, var outLat: Double? = null, var outLng: Double? = null,
)

/** One student's mark in a held lesson. */
data class MarkRec(val id: Int, val sessionId: Int, val studentUserId: Int, val isPresent: Boolean, val note: String? = null)

/** A one-page PDF (Helvetica, one text line per entry) for the report downloads. */
internal fun pdfOf(title: String, lines: List<String>): MockResponse {
    val esc = { s: String -> s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") }
    val text = (listOf(title, "") + lines).joinToString(" ") { "(${esc(it)}) '" }
    val stream = "BT /F1 11 Tf 40 800 Td 15 TL $text ET"
    val objs = listOf(
        "<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
        "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
        "<</Length ${stream.toByteArray(Charsets.ISO_8859_1).size}>>\nstream\n$stream\nendstream",
        "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>",
    )
    val sb = StringBuilder("%PDF-1.4\n")
    val offsets = objs.mapIndexed { i, o -> sb.length.also { sb.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = sb.length
    sb.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { sb.append(String.format("%010d 00000 n \n", it)) }
    sb.append("trailer\n<</Size ${objs.size + 1}/Root 1 0 R>>\nstartxref\n$xref\n%%EOF\n")
    return MockResponse.Builder().code(200).setHeader("Content-Type", "application/pdf")
        .body(Buffer().write(sb.toString().toByteArray(Charsets.ISO_8859_1))).build()
}

private fun Store.isApprover(u: User) = u.userTypeId == 1 || u.userTypeId == 2
private fun days(from: String, to: String) =
    runCatching { (LocalDate.parse(to).toEpochDay() - LocalDate.parse(from).toEpochDay() + 1).toInt() }.getOrDefault(1)
private fun overlaps(e: ExcuseRec, from: String?, to: String?) =
    (to == null || e.startDate <= to) && (from == null || e.endDate >= from)

internal fun SchoolServer.attendanceEndpoints() {
    fun excuseDto(e: ExcuseRec, me: User): Map<String, Any?> {
        val st = store.user(e.studentUserId)
        return mapOf(
            "id" to e.id, "studentId" to (st?.studentId ?: 0), "classGroupId" to st?.classGroupId,
            "startDate" to e.startDate, "endDate" to e.endDate, "daysCount" to days(e.startDate, e.endDate),
            "excuseType" to e.excuseType, "reason" to e.reason, "isFullDay" to e.isFullDay,
            "isApproved" to (e.state == "approved"), "state" to e.state, "rejectReason" to e.rejectReason,
            "studentName" to st?.fullName, "externalCode" to st?.userCode,
            "className" to st?.let { store.classGroup(it)?.name }, "groupName" to null,
            "approvedByName" to e.decidedBy?.let { store.user(it)?.fullName },
            "createdByName" to store.user(e.createdBy)?.fullName,
            "canEdit" to (e.createdBy == me.id && e.state != "rejected"),
        )
    }
    /** Excuses the caller may see as "mine": his own children's, his own (student) or those he wrote. */
    fun mine(me: User) = store.excuses.filter { it.studentUserId == me.id || it.studentUserId in me.childUserIds || it.createdBy == me.id }

    get("api/StudentExcuse/mine") {
        ok(mine(me).filter { overlaps(it, query("fromDate"), query("toDate")) }.map { excuseDto(it, me) })
    }
    get("api/StudentExcuse/by-user/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "No such user")
        ok(mine(u).map { excuseDto(it, me) })
    }
    get("api/StudentExcuse/pending") {
        val can = store.isApprover(me)
        json(200, mapOf("success" to true, "message" to null, "canApprove" to can,
            "data" to if (can) store.excuses.filter { it.state == "waiting" }.map { excuseDto(it, me) } else emptyList()))
    }
    put("api/StudentExcuse/decide/{id}") {
        if (!store.isApprover(me)) return@put fail(403, "Only the principal can decide")
        val e = store.excuses.firstOrNull { it.id == pathInt("id") } ?: return@put fail(404, "No such excuse")
        val approve = obj.get("approve")?.asBoolean ?: false
        e.state = if (approve) "approved" else "rejected"
        e.decidedBy = me.id
        e.rejectReason = if (approve) null else str("reason")
        ok(e.id)
    }
    put("api/StudentExcuse/approve-all") {
        if (!store.isApprover(me)) return@put fail(403, "Only the principal can decide")
        val ids = obj.getAsJsonArray("ids")?.map { it.asInt }.orEmpty()
        store.excuses.filter { it.id in ids && it.state == "waiting" }.forEach { it.state = "approved"; it.decidedBy = me.id }
        ok(ids.size)
    }
    get("api/StudentExcuse/addable-students/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "No such user")
        val classes = if (store.isApprover(u)) null else store.timetable.filter { it.teacherUserId == u.id }.map { it.classGroupId }.toSet()
        // A parent adds excuses for his own children.
        ok(store.users.filter { it.userTypeId == 4 && (if (u.childUserIds.isNotEmpty()) it.id in u.childUserIds else classes == null || it.classGroupId in classes) }.map {
            mapOf("studentId" to it.studentId, "fullName" to it.fullName, "externalCode" to it.userCode,
                "classGroupId" to it.classGroupId, "className" to store.classGroup(it)?.name,
                "departmentId" to store.classGroup(it)?.departmentId)
        })
    }
    post("api/StudentExcuse/principal-create") {
        val st = store.studentById(int("studentId") ?: 0) ?: return@post fail(400, "Unknown student")
        val from = str("startDate")?.take(10).orEmpty()
        val to = str("endDate")?.take(10).orEmpty()
        if (from.isEmpty() || to < from) return@post fail(400, "Check the dates")
        val state = if (store.isApprover(me)) "approved" else "waiting"
        val e = ExcuseRec(store.ids.incrementAndGet(), st.id, from, to, str("excuseType").orEmpty(), str("reason"),
            obj.get("isFullDay")?.asBoolean ?: true, me.id, state, if (state == "approved") me.id else null)
        store.excuses += e
        json(200, mapOf("success" to true, "message" to null, "data" to e.id, "state" to state))
    }
    put("api/StudentExcuse/mine/{id}") {
        val e = store.excuses.firstOrNull { it.id == pathInt("id") && it.createdBy == me.id } ?: return@put fail(404, "No such excuse")
        e.startDate = str("startDate")?.take(10) ?: e.startDate
        e.endDate = str("endDate")?.take(10) ?: e.endDate
        e.excuseType = str("excuseType") ?: e.excuseType
        e.reason = str("reason")
        e.isFullDay = obj.get("isFullDay")?.asBoolean ?: e.isFullDay
        ok(e.id)
    }
    delete("api/StudentExcuse/mine/{id}") {
        val e = store.excuses.firstOrNull { it.id == pathInt("id") && it.createdBy == me.id } ?: return@delete fail(404, "No such excuse")
        // An approved excuse is not removed; its deletion becomes a request to the principal.
        val requested = e.state == "approved"
        if (!requested) store.excuses.remove(e)
        json(200, mapOf("success" to true, "message" to null, "requested" to requested))
    }
    get("api/StudentExcuse/list") {
        val from = query("fromDate"); val to = query("toDate")
        ok(store.excuses.filter { overlaps(it, from, to) }.mapIndexed { i, e ->
            val st = store.user(e.studentUserId)
            mapOf("rowNumber" to i + 1, "student" to st?.fullName, "className" to st?.let { store.classGroup(it)?.name },
                "groupName" to null, "excuseDate" to e.startDate, "createdAt" to e.startDate)
        })
    }
    get("api/StudentExcuse/class-absences") {
        val from = query("fromDate"); val to = query("toDate")
        ok(store.excuses.filter { it.state != "rejected" && overlaps(it, from, to) }.mapNotNull { e ->
            val st = store.user(e.studentUserId) ?: return@mapNotNull null
            mapOf("classGroupId" to (st.classGroupId ?: 0), "classLabel" to store.classGroup(st)?.name, "studentId" to st.id,
                "studentName" to st.fullName, "externalCode" to st.userCode, "date" to e.startDate, "kind" to e.excuseType,
                "reason" to e.reason, "byName" to store.user(e.createdBy)?.fullName)
        })
    }
    get("api/StudentAttendance/absence-with-excuses") {
        val from = query("startDate"); val to = query("endDate")
        val seen = store.excuses.filter { it.state != "rejected" && overlaps(it, from, to) }
        val summary = seen.groupBy { it.studentUserId }.mapNotNull { (uid, list) ->
            val st = store.user(uid) ?: return@mapNotNull null
            val absent = list.filter { it.excuseType == "N" }.sumOf { days(it.startDate, it.endDate) }
            val excused = list.filter { it.excuseType != "N" }.sumOf { days(it.startDate, it.endDate) }
            val cg = store.classGroup(st)
            mapOf("studentId" to (st.studentId ?: 0), "fullName" to st.fullName, "classGroup" to cg?.name,
                "department" to store.department(st)?.name, "totalAbsentDays" to absent, "fullDaysAbsent" to absent,
                "totalAbsentClasses" to absent, "totalExcuses" to list.size - list.count { it.excuseType == "N" },
                "totalExcuseDays" to excused, "schoolId" to store.school.id, "schoolName" to store.school.name,
                "departmentId" to (cg?.departmentId ?: 0), "classGroupId" to (cg?.id ?: 0))
        }
        val excuses = seen.mapNotNull { e ->
            val st = store.user(e.studentUserId) ?: return@mapNotNull null
            mapOf("studentId" to (st.studentId ?: 0), "startDate" to e.startDate, "endDate" to e.endDate,
                "daysCount" to days(e.startDate, e.endDate), "excuseType" to e.excuseType, "reason" to e.reason,
                "isFullDay" to e.isFullDay, "isApproved" to (e.state == "approved"))
        }
        ok(mapOf("summary" to summary, "excuses" to excuses))
    }

    get("api/StudentContacts/GetByUserId/{userId}") {
        val st = store.user(pathInt("userId")) ?: return@get fail(404, "No such user")
        val dept = store.department(st)?.id
        fun first(type: Int, sameDept: Boolean = false) =
            store.users.firstOrNull { it.userTypeId == type && (!sameDept || it.departmentId == dept) }
        val manager = first(2, sameDept = true); val director = first(1); val teacher = store.timetable
            .firstOrNull { it.classGroupId == st.classGroupId }?.let { store.user(it.teacherUserId) }
        val driver = first(6); val busMentor = first(7)
        ok(mapOf(
            "manager" to manager?.fullName, "managerPhone" to manager?.phone, "managerImage" to manager?.imageUrl,
            "vicePrincipal" to director?.fullName, "vicePrincipalPhone" to director?.phone, "vicePrincipalImage" to director?.imageUrl,
            "mentor" to teacher?.fullName, "mentorPhone" to teacher?.phone, "mentorImage" to teacher?.imageUrl,
            "busMentor" to busMentor?.fullName, "busMentorPhone" to busMentor?.phone,
            "driver" to driver?.fullName, "driverPhoneNumber" to driver?.phone,
        ))
    }

    /** Weekday id of the store (Sunday = 1 ...) for a date, or null when the school has no lessons that day. */
    fun weekDayOf(d: LocalDate) = store.weekDays.firstOrNull { it.name.equals(d.dayOfWeek.name, true) }?.id
    get("api/TeacherClassSession/summary") {
        val date = query("date")?.take(10) ?: today().toString()
        val wd = runCatching { weekDayOf(LocalDate.parse(date)) }.getOrNull()
        val teachers = store.timetable.map { it.teacherUserId }.distinct().mapNotNull { store.user(it) }
        ok(teachers.map { t ->
            mapOf("userId" to t.id, "teacher" to t.fullName,
                "sessionsToday" to store.liveClassSessions.count { it.userId == t.id && it.date == date },
                "totalAssignedClasses" to store.timetable.count { it.teacherUserId == t.id && it.weekDayId == wd },
                "onLeave" to onLeave(t.id, date),
                "leaveExcused" to if (onLeave(t.id, date)) store.timetable.count { it.teacherUserId == t.id && it.weekDayId == wd } else 0)
        })
    }

    get("api/Employee") {
        ok(store.users.filter { it.userTypeId !in listOf(4, 5) }.map {
            mapOf("id" to it.id, "userId" to it.id, "schoolId" to store.school.id, "isTeacher" to (it.userTypeId == 3), "fullName" to it.fullName)
        })
    }
    get("api/ClassGroupSubjectTeacher") {
        ok(store.timetable.mapIndexed { i, l ->
            val cg = store.classGroups.firstOrNull { it.id == l.classGroupId }
            mapOf("id" to i + 1, "classGroupId" to l.classGroupId, "className" to cg?.name, "subjectId" to l.subjectId,
                "subjectName" to store.subjects.firstOrNull { it.id == l.subjectId }?.name, "employeeId" to l.teacherUserId,
                "employeeName" to store.user(l.teacherUserId)?.fullName, "schoolId" to store.school.id,
                "weekDayId" to l.weekDayId, "weekDayShort" to store.weekDays.firstOrNull { it.id == l.weekDayId }?.name?.take(3),
                "lessonNumber" to l.period)
        })
    }
    get("api/Student") {
        val cg = query("classGroupId")?.toIntOrNull()
        ok(store.users.filter { it.userTypeId == 4 && (cg == null || it.classGroupId == cg) }.map {
            mapOf("id" to it.studentId, "fullName" to it.fullName, "userCode" to it.userCode, "externalCode" to it.userCode,
                "classGroupId" to it.classGroupId, "schoolId" to store.school.id)
        })
    }

    // Staff check-in / check-out (one row per user and day) and what the check-in screen reads.
    fun checkinDto(c: CheckinRec): Map<String, Any?> {
        val u = store.user(c.userId)
        return mapOf("id" to c.id, "userId" to c.userId, "date" to c.date, "checkInTime" to c.checkInTime,
            "checkInLatitude" to c.lat, "checkInLongitude" to c.lng, "checkOutTime" to c.checkOutTime,
            "checkOutLatitude" to c.outLat, "checkOutLongitude" to c.outLng, "isPresent" to true,
            "isLocationValid" to c.isLocationValid, "startTime" to store.schoolZone.workStart, "endTime" to store.schoolZone.workEnd,
            "schoolId" to store.school.id, "teacherName" to u?.fullName, "teacherCode" to u?.userCode,
            "departmentId" to u?.departmentId, "departmentName" to u?.let { store.department(it)?.name })
    }
    get("api/School/{id}") {
        val z = store.schoolZone
        ok(mapOf("id" to store.school.id, "name" to store.school.name, "latitude" to z.latitude, "longitude" to z.longitude, "radiusMeters" to z.radiusMeters))
    }
    // The school's calendar days (seed "calendar", dated from the server's today) within the asked range.
    get("api/AcademicCalendar") {
        if (query("schoolId")?.toIntOrNull() != store.school.id) return@get ok(emptyList<Any>())
        val dep = query("departmentId")?.toIntOrNull()
        ok(store.calendar.map { it to today().plusDays(it.daysFromToday) }.filter { (c, d) ->
            (dep == null || c.departmentId == null || c.departmentId == dep) &&
                (query("fromDate")?.let { d >= LocalDate.parse(it.take(10)) } ?: true) && (query("toDate")?.let { d <= LocalDate.parse(it.take(10)) } ?: true)
        }.sortedBy { it.second }.map { (c, d) ->
            val day = d.dayOfWeek.getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH)
            mapOf("id" to c.id, "dateValue" to "${d}T00:00:00", "weekDayId" to (d.dayOfWeek.value % 7 + 1), "status" to c.status,
                "statusColor" to c.statusColor, "description" to c.description, "academicYearId" to null, "departmentId" to c.departmentId,
                "schoolId" to store.school.id, "dayNameEn" to day, "dayShort" to day.take(3),
                "departmentName" to store.departments.firstOrNull { it.id == c.departmentId }?.name)
        })
    }
    get("api/TeacherAttendance/schedule/{userId}") {
        ok(mapOf("startTime" to store.schoolZone.workStart, "endTime" to store.schoolZone.workEnd, "source" to "school"))
    }
    get("api/TeacherAttendance") { ok(store.staffCheckins.map(::checkinDto)) }
    get("api/TeacherAttendance/bydate") {
        val date = query("date")?.take(10)
        ok(store.staffCheckins.filter { it.date == date }.map(::checkinDto))
    }
    post("api/TeacherAttendance") {
        val uid = int("userId") ?: me.id
        val date = str("date")?.take(10).orEmpty()
        if (store.staffCheckins.any { it.userId == uid && it.date == date }) return@post fail(409, "Already checked in today")
        val c = CheckinRec(store.ids.incrementAndGet(), uid, date, str("checkInTime")?.take(8),
            obj.get("checkInLatitude")?.takeUnless { it.isJsonNull }?.asDouble, obj.get("checkInLongitude")?.takeUnless { it.isJsonNull }?.asDouble,
            obj.get("isLocationValid")?.asBoolean ?: false)
        store.staffCheckins += c
        ok(c.id)
    }
    post("api/TeacherAttendance/checkout") {
        val c = store.staffCheckins.firstOrNull { it.userId == (int("userId") ?: me.id) && it.date == str("date")?.take(10) }
            ?: return@post fail(400, "Check in first")
        c.checkOutTime = str("checkOutTime")?.take(8)
        c.outLat = obj.get("checkOutLatitude")?.takeUnless { it.isJsonNull }?.asDouble
        c.outLng = obj.get("checkOutLongitude")?.takeUnless { it.isJsonNull }?.asDouble
        ok(c.id)
    }

    // A class mentor's students: the students of the classes he teaches.
    get("api/EmployeeClassMentor/students/{userId}") {
        val t = store.user(pathInt("userId")) ?: return@get fail(404, "No such user")
        val classes = store.timetable.filter { it.teacherUserId == t.id }.map { it.classGroupId }.toSet()
        ok(store.users.filter { it.userTypeId == 4 && it.classGroupId in classes }.map {
            mapOf("teacher" to t.fullName, "class" to store.classGroup(it)?.name, "group" to null,
                "student" to it.fullName, "externalCode" to it.userCode)
        })
    }

    // Late report: each staff member's day against the working hours (absent / late / left early / on time).
    fun minutes(a: String?, b: String?) = if (a == null || b == null) 0
        else (java.time.LocalTime.parse(a.take(5)).toSecondOfDay() - java.time.LocalTime.parse(b.take(5)).toSecondOfDay()) / 60
    fun staffDay(date: String) = store.users.filter { it.userTypeId !in listOf(4, 5) }.map { u ->
        val c = store.staffCheckins.firstOrNull { it.userId == u.id && it.date == date }
        val late = minutes(c?.checkInTime, store.schoolZone.workStart).coerceAtLeast(0)
        val early = if (c?.checkOutTime == null) 0 else minutes(store.schoolZone.workEnd, c.checkOutTime).coerceAtLeast(0)
        val status = when { c == null && onLeave(u.id, date) -> "On Leave"; c == null -> "Absent"; late > 0 -> "Late"; else -> "On Time" }
        mapOf("userId" to u.id, "employeeName" to u.fullName, "employeeTypeName" to store.typeName(u.userTypeId),
            "departmentName" to store.department(u)?.name, "attendanceDate" to date, "startTime" to store.schoolZone.workStart,
            "endTime" to store.schoolZone.workEnd, "checkInTime" to c?.checkInTime, "checkOutTime" to c?.checkOutTime,
            "minutesLate" to late, "minutesEarly" to early, "isLate" to (late > 0), "isEarlyCheckout" to (early > 0), "status" to status)
    }
    fun lateDto(r: Map<String, Any?>) = mapOf("userId" to r["userId"], "employeeTypeName" to r["employeeTypeName"],
        "employeeName" to r["employeeName"], "attendanceDate" to r["attendanceDate"], "checkInTime" to r["checkInTime"],
        "checkOutTime" to r["checkOutTime"], "departmentName" to (r["departmentName"] ?: ""), "employeeStartTime" to r["startTime"],
        "employeeEndTime" to r["endTime"], "minutesLate" to r["minutesLate"], "isLate" to r["isLate"],
        "isEarlyCheckout" to r["isEarlyCheckout"], "minutesEarlyCheckout" to r["minutesEarly"], "attendanceStatus" to r["status"])
    get("api/TeacherAttendance/day") {
        val date = query("date")?.take(10) ?: today().toString()
        val rows = staffDay(date)
        ok(mapOf("date" to date, "rows" to rows, "summary" to mapOf("total" to rows.size,
            "onTime" to rows.count { it["status"] == "On Time" }, "late" to rows.count { it["status"] == "Late" },
            "leftEarly" to rows.count { it["isEarlyCheckout"] == true }, "absent" to rows.count { it["status"] == "Absent" }, "onLeave" to rows.count { it["status"] == "On Leave" })))
    }
    get("api/TeacherAttendance/late") {
        ok(staffDay(query("date")?.take(10) ?: today().toString()).filter { it["isLate"] == true || it["isEarlyCheckout"] == true }.map(::lateDto))
    }
    get("api/TeacherAttendance/GetWithDepartmentLateOnly/{employeeId}") {
        val uid = pathInt("employeeId")
        ok(store.staffCheckins.filter { it.userId == uid }.map { it.date }.distinct()
            .flatMap { d -> staffDay(d).filter { it["userId"] == uid && it["isLate"] == true } }.map(::lateDto))
    }

    // Students' marks: the last 7 days (a student's own or a parent's children; a teacher's lessons) and the class register.
    fun markRows(keep: (MarkRec, ClassSession) -> Boolean) = store.attendanceMarks.mapNotNull { m ->
        val s = store.liveClassSessions.firstOrNull { it.id == m.sessionId } ?: return@mapNotNull null
        if (!keep(m, s)) return@mapNotNull null
        val st = store.user(m.studentUserId)
        mapOf("id" to m.id, "sessionId" to s.id, "date" to s.date, "isPresent" to m.isPresent, "note" to m.note,
            "recordedByName" to store.user(s.userId)?.fullName, "subjectName" to store.subjects.firstOrNull { it.id == s.subjectId }?.name,
            "className" to store.classGroups.firstOrNull { it.id == s.classGroupId }?.name, "groupName" to null,
            "createdAt" to "${s.date}T${s.startTime.ifEmpty { "00:00" }}:00.000Z",
            "studentId" to (st?.studentId ?: 0), "studentName" to st?.fullName, "externalCode" to st?.userCode)
    }
    val week = { d: String -> runCatching { LocalDate.parse(d.take(10)) >= today().minusDays(6) }.getOrDefault(false) }
    get("api/StudentAttendance/last7days/by-user/{userId}") {
        val u = store.user(pathInt("userId")) ?: return@get fail(404, "No such user")
        val ids = setOf(u.id) + u.childUserIds
        ok(markRows { m, s -> m.studentUserId in ids && week(s.date) })
    }
    get("api/StudentAttendance/last7days/by-teacher/{userId}") {
        val uid = pathInt("userId")
        ok(markRows { _, s -> s.userId == uid && week(s.date) })
    }
    get("api/StudentAttendance/register-scope") {
        val classes = if (store.isApprover(me)) store.classGroups.map { it.id }.toSet()
            else store.timetable.filter { it.teacherUserId == me.id }.map { it.classGroupId }.toSet()
        val cgs = store.classGroups.filter { it.id in classes }
        ok(mapOf("departments" to store.departments.filter { d -> cgs.any { it.departmentId == d.id } },
            "classes" to cgs.mapIndexed { i, c -> mapOf("classGroupId" to c.id, "className" to c.name, "departmentId" to c.departmentId,
                "departmentName" to store.departments.firstOrNull { it.id == c.departmentId }?.name, "orderIndex" to i) }))
    }
    get("api/StudentAttendance/register") {
        val cg = query("classGroupId")?.toIntOrNull() ?: 0
        val from = query("from").orEmpty(); val to = query("to").orEmpty()
        val sessions = store.liveClassSessions.filter { it.classGroupId == cg && it.date in from..to }
        ok(store.users.filter { it.userTypeId == 4 && it.classGroupId == cg }.flatMap { st ->
            sessions.map { s ->
                val m = store.attendanceMarks.firstOrNull { it.sessionId == s.id && it.studentUserId == st.id }
                val ex = store.excuses.firstOrNull { it.studentUserId == st.id && it.state == "approved" && s.date in it.startDate..it.endDate }
                mapOf("studentId" to st.id, "studentName" to st.fullName, "externalCode" to st.userCode, "date" to s.date,
                    "lessonNumber" to store.timetable.firstOrNull { it.classGroupId == cg && it.subjectId == s.subjectId }?.period,
                    "sessionId" to s.id, "subjectName" to store.subjects.firstOrNull { it.id == s.subjectId }?.name,
                    "teacherName" to store.user(s.userId)?.fullName, "startTime" to s.startTime, "isPresent" to m?.isPresent,
                    "excuseType" to ex?.excuseType, "excuseApproved" to ex?.let { true })
            }
        })
    }

    // The reports as PDF, from the same data as the lists.
    fun excuseLine(e: ExcuseRec) = "${store.user(e.studentUserId)?.fullName}  ${e.excuseType}  ${e.startDate} - ${e.endDate}  ${e.state}"
    get("api/StudentExcuse/mine/pdf") {
        pdfOf("Student excuses", mine(me).filter { overlaps(it, query("fromDate"), query("toDate")) }.map(::excuseLine))
    }
    get("api/StudentExcuse/class-absences/pdf") {
        val kind = query("kind")
        pdfOf("Class absences", store.excuses.filter { it.state != "rejected" && overlaps(it, query("fromDate"), query("toDate")) &&
            (kind == null || it.excuseType.equals(kind, true)) }.map(::excuseLine))
    }
    get("api/TeacherClassSession/summary-pdf") {
        val date = query("date")?.take(10).orEmpty()
        pdfOf("Lessons held $date", store.timetable.map { it.teacherUserId }.distinct().mapNotNull { store.user(it) }.map { t ->
            "${t.fullName}  ${store.liveClassSessions.count { it.userId == t.id && it.date == date }}"
        })
    }
    get("api/TeacherAttendance/day-pdf") {
        val status = query("status") ?: "all"
        pdfOf("Staff attendance ${query("date")}", staffDay(query("date")?.take(10).orEmpty())
            .filter { status == "all" || (it["status"] as String).replace(" ", "").equals(status, true) || (status == "late" && it["isLate"] == true) }
            .map { "${it["employeeName"]}  ${it["status"]}  ${it["checkInTime"] ?: "-"}  ${it["checkOutTime"] ?: "-"}" })
    }
    fun registerLines(cgs: List<Int>, date: String, mode: String): List<String> {
        val d = LocalDate.parse(date.take(10))
        val (from, to) = if (mode.equals("month", true)) d.withDayOfMonth(1) to d.withDayOfMonth(d.lengthOfMonth()) else d to d
        return store.liveClassSessions.filter { it.classGroupId in cgs && LocalDate.parse(it.date) in from..to }.flatMap { s ->
            store.users.filter { it.userTypeId == 4 && it.classGroupId == s.classGroupId }.map { st ->
                val m = store.attendanceMarks.firstOrNull { it.sessionId == s.id && it.studentUserId == st.id }
                "${s.date}  ${st.fullName}  ${when (m?.isPresent) { true -> "P"; false -> "A"; null -> "-" }}"
            }
        }
    }
    get("api/StudentAttendance/register-sheet") {
        pdfOf("Attendance register", registerLines(listOfNotNull(query("classGroupId")?.toIntOrNull()), query("date").orEmpty(), query("mode").orEmpty()))
    }
    get("api/StudentAttendance/register-sheet-all") {
        val dept = query("departmentId")?.toIntOrNull()
        pdfOf("Attendance register", registerLines(store.classGroups.filter { it.departmentId == dept }.map { it.id }, query("date").orEmpty(), query("mode").orEmpty()))
    }

    // One teacher's day: the timetable's lessons of that weekday, each held or not, and lessons held outside it.
    get("api/TeacherClassSession/summary-detail") {
        val t = store.user(query("teacherUserId")?.toIntOrNull() ?: 0) ?: return@get fail(404, "No such teacher")
        val date = query("date")?.take(10) ?: today().toString()
        val wd = runCatching { weekDayOf(LocalDate.parse(date)) }.getOrNull()
        val held = store.liveClassSessions.filter { it.userId == t.id && it.date == date }
        fun marks(id: Int) = store.attendanceMarks.filter { it.sessionId == id }
        val planned = store.timetable.filter { it.teacherUserId == t.id && it.weekDayId == wd }.sortedBy { it.period }
        val lessons = planned.map { l ->
            val s = held.firstOrNull { it.classGroupId == l.classGroupId && it.subjectId == l.subjectId }
            mapOf("lesson" to l.period, "start" to l.startTime, "end" to l.endTime, "classGroupId" to l.classGroupId,
                "className" to store.classGroups.firstOrNull { it.id == l.classGroupId }?.name,
                "subject" to store.subjects.firstOrNull { it.id == l.subjectId }?.name, "done" to (s != null), "sessionId" to s?.id,
                "recordedStart" to s?.startTime, "recordedEnd" to s?.endTime,
                "present" to s?.let { marks(it.id).count { m -> m.isPresent } }, "absent" to s?.let { marks(it.id).count { m -> !m.isPresent } })
        }
        val extra = held.filter { s -> planned.none { it.classGroupId == s.classGroupId && it.subjectId == s.subjectId } }.map { s ->
            mapOf("sessionId" to s.id, "classGroupId" to s.classGroupId, "className" to store.classGroups.firstOrNull { it.id == s.classGroupId }?.name,
                "subject" to store.subjects.firstOrNull { it.id == s.subjectId }?.name, "start" to s.startTime, "end" to s.endTime,
                "present" to marks(s.id).count { it.isPresent }, "absent" to marks(s.id).count { !it.isPresent })
        }
        val done = lessons.count { it["done"] == true }
        ok(mapOf("teacherUserId" to t.id, "teacher" to t.fullName, "date" to date, "scheduled" to planned.size, "held" to done,
            "remaining" to planned.size - done, "recorded" to held.size, "lessons" to lessons, "extra" to extra,
            "excused" to if (onLeave(t.id, date)) planned.size - done else 0))
    }
}
