/*
 * Stand-in endpoints of the attendance area: absence excuses (a parent's or staff member's own,
 * staff create one for a student, managers approve or reject), the class-absences report and the
 * absence summary built from those excuses, a student's contacts by role, the lessons each teacher
 * held on a day against the timetable, and the lookups of lesson attendance (a teacher's classes and
 * subjects, the students of a class, the employee record).
 */
package com.ralvavik.school.stubs

import java.time.LocalDate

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
        ok(store.users.filter { it.userTypeId == 4 && (classes == null || it.classGroupId in classes) }.map {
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
        val date = query("date")?.take(10) ?: LocalDate.now().toString()
        val wd = runCatching { weekDayOf(LocalDate.parse(date)) }.getOrNull()
        val teachers = store.timetable.map { it.teacherUserId }.distinct().mapNotNull { store.user(it) }
        ok(teachers.map { t ->
            mapOf("userId" to t.id, "teacher" to t.fullName,
                "sessionsToday" to store.liveClassSessions.count { it.userId == t.id && it.date == date },
                "totalAssignedClasses" to store.timetable.count { it.teacherUserId == t.id && it.weekDayId == wd },
                "onLeave" to false, "leaveExcused" to 0)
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
    get("api/AcademicCalendar") { ok(emptyList<Any>()) }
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
}
