/*
 * Stand-in endpoints of the academic area: the weekly timetable built from the stored lessons, the
 * learning videos (watched per user), the meal menu and a student's served meals, the exam schedule
 * (staff add, edit and delete; everybody reads) and the teachers' weekly plans (a teacher submits,
 * the manager reviews the week).
 */
package com.ralvavik.school.stubs

import java.time.LocalDateTime

data class VideoRec(val id: Int = 0, val title: String = "", val videoUrl: String = "", val audience: String = "", val sortOrder: Int = 0)
data class MealRec(
    val id: Int = 0, val weekNumber: Int = 1, val dayOfWeek: String = "", val mealTime: String = "", val mealTimeHour: String = "",
    val menu: String = "", val sequence: Int = 0, val departmentId: Int? = null,
)
data class StudentMealRec(
    val id: Int = 0, val userId: Int = 0, val servedDate: String = "", val servedTime: String = "", val quantity: Int = 1,
    val mealTime: String = "", val menu: String = "", val servedBy: String = "",
)
data class ExamRec(
    val id: Int, var departmentId: Int, var employeeId: Int?, var classGroupId: Int?, var examDate: String?, var examType: String?,
    var imageUrl: String?, var notes: String?, val createdAt: String,
)
data class PlanRec(
    val id: Int, val teacherId: Int, val weekStart: String, val note: String?, val files: List<Any?>, val submittedAt: String,
    var status: String = "Pending", var reviewerId: Int? = null, var rejectReason: String? = null,
)

private fun isStaff(u: User) = u.userTypeId !in listOf(4, 5)

internal fun SchoolServer.academicEndpoints() {
    // ── Timetable: a teacher's own lessons, or a student's (a parent's first child's) class ──
    fun week(kind: String, id: Int, title: String?, lessons: List<Lesson>) = mapOf(
        "kind" to kind, "id" to id, "title" to title, "lessonCount" to lessons.size,
        "days" to store.weekDays.map { mapOf("day" to it.id, "name" to it.name) },
        "bells" to lessons.distinctBy { it.period }.sortedBy { it.period }.map { mapOf("lesson" to it.period, "start" to it.startTime, "end" to it.endTime) },
        "lessons" to lessons.map { l ->
            mapOf("day" to l.weekDayId, "lesson" to l.period, "start" to l.startTime, "end" to l.endTime,
                "main" to store.subjects.firstOrNull { it.id == l.subjectId }?.name,
                "sub" to if (kind == "teacher") store.classGroups.firstOrNull { it.id == l.classGroupId }?.name else store.user(l.teacherUserId)?.fullName,
                "classGroupId" to l.classGroupId, "employeeIds" to listOf(l.teacherUserId))
        },
    )
    get("api/Timetable/my") {
        val u = if (me.userTypeId == 5) me.childUserIds.firstNotNullOfOrNull { store.user(it) } ?: me else me
        val cg = u.classGroupId
        if (cg != null) ok(week("class", cg, store.classGroup(u)?.name, store.timetable.filter { it.classGroupId == cg }))
        else ok(week("teacher", u.id, u.fullName, store.timetable.filter { it.teacherUserId == u.id }))
    }
    fun deptOf(l: Lesson) = store.classGroups.firstOrNull { it.id == l.classGroupId }?.departmentId
    fun inDept(dep: Int?) = store.timetable.filter { dep == null || deptOf(it) == dep }
    get("api/Timetable/departments") {
        ok(store.departments.map { d -> mapOf("departmentId" to d.id, "departmentName" to d.name, "schoolId" to store.school.id,
            "lessons" to inDept(d.id).size) })
    }
    // A manager's "By class" / "By teacher": one class's or one teacher's week, the pickers' lists and the PDFs.
    get("api/Timetable/class/{classGroupId}") {
        val cg = store.classGroups.firstOrNull { it.id == pathInt("classGroupId") } ?: return@get fail(404, "Class not found")
        ok(week("class", cg.id, cg.name, store.timetable.filter { it.classGroupId == cg.id }))
    }
    get("api/Timetable/teacher/{employeeId}") {
        val t = store.user(pathInt("employeeId"))?.takeIf(::isStaff) ?: return@get fail(404, "Teacher not found")
        ok(week("teacher", t.id, t.fullName, store.timetable.filter { it.teacherUserId == t.id }))
    }
    get("api/Timetable/teachers") {
        ok(inDept(query("departmentId")?.toIntOrNull()).groupBy { it.teacherUserId }.map { (tid, ls) ->
            mapOf("employeeId" to tid, "userId" to tid, "name" to store.user(tid)?.fullName, "lessons" to ls.size,
                "classes" to ls.map { it.classGroupId }.distinct().size,
                "subjects" to ls.mapNotNull { l -> store.subjects.firstOrNull { it.id == l.subjectId }?.name }.distinct().joinToString(", "))
        })
    }
    get("api/Timetable/classes") {
        val dep = query("departmentId")?.toIntOrNull()
        ok(store.classGroups.filter { dep == null || it.departmentId == dep }.map { c ->
            val ls = store.timetable.filter { it.classGroupId == c.id }
            mapOf("classGroupId" to c.id, "name" to c.name, "departmentId" to c.departmentId,
                "departmentName" to store.departments.firstOrNull { it.id == c.departmentId }?.name,
                "lessons" to ls.size, "teachers" to ls.map { it.teacherUserId }.distinct().size)
        })
    }
    fun lessonLine(l: Lesson, teacherView: Boolean) = "${store.weekDays.firstOrNull { it.id == l.weekDayId }?.name} ${l.period}  " +
        "${l.startTime}-${l.endTime}  ${store.subjects.firstOrNull { it.id == l.subjectId }?.name}  " +
        (if (teacherView) store.classGroups.firstOrNull { it.id == l.classGroupId }?.name else store.user(l.teacherUserId)?.fullName)
    fun sorted(ls: List<Lesson>) = ls.sortedWith(compareBy({ it.weekDayId }, { it.period }))
    get("api/Timetable/class/{classGroupId}/pdf") {
        val cg = store.classGroups.firstOrNull { it.id == pathInt("classGroupId") } ?: return@get fail(404, "Class not found")
        pdfOf("Timetable ${cg.name}", sorted(store.timetable.filter { it.classGroupId == cg.id }).map { lessonLine(it, false) })
    }
    get("api/Timetable/teacher/{employeeId}/pdf") {
        val t = store.user(pathInt("employeeId")) ?: return@get fail(404, "Teacher not found")
        pdfOf("Timetable ${t.fullName}", sorted(store.timetable.filter { it.teacherUserId == t.id }).map { lessonLine(it, true) })
    }
    get("api/Timetable/pdf-all") {
        val ls = inDept(query("departmentId")?.toIntOrNull())
        val byTeacher = query("mode") == "teacher"
        pdfOf("Timetable", (if (byTeacher) ls.groupBy { it.teacherUserId }.flatMap { (t, g) -> listOf("${store.user(t)?.fullName}") + sorted(g).map { lessonLine(it, true) } }
            else ls.groupBy { it.classGroupId }.flatMap { (c, g) -> listOf("${store.classGroups.firstOrNull { it.id == c }?.name}") + sorted(g).map { lessonLine(it, false) } }))
    }

    // ── Learning videos ──
    get("api/LearningVideo") {
        val aud = if (isStaff(me)) "employees" else "students"
        val seen = store.watchedVideos[me.id].orEmpty()
        ok(store.learningVideos.filter { me.userTypeId == 1 || it.audience.equals(aud, true) }.sortedBy { it.sortOrder }.map {
            mapOf("id" to it.id, "title" to it.title, "videoUrl" to it.videoUrl, "audience" to it.audience, "sortOrder" to it.sortOrder, "watched" to (it.id in seen))
        })
    }
    post("api/LearningVideo/{id}/watched") {
        val id = pathInt("id")
        if (store.learningVideos.none { it.id == id }) return@post fail(404, "No such video")
        store.watchedVideos.getOrPut(me.id) { java.util.concurrent.ConcurrentHashMap.newKeySet() } += id
        ok(true)
    }

    // ── Meals ──
    get("api/MealSchedule") {
        val week = query("weekNumber")?.toIntOrNull()
        val dept = query("departmentId")?.toIntOrNull()
        ok(store.meals.filter { (week == null || it.weekNumber == week) && (dept == null || it.departmentId == null || it.departmentId == dept) }.map {
            mapOf("id" to it.id, "weekNumber" to it.weekNumber, "dayOfWeek" to it.dayOfWeek, "mealTime" to it.mealTime,
                "mealTimeHour" to it.mealTimeHour, "menu" to it.menu, "imagePath" to null, "sequence" to it.sequence,
                "departmentId" to it.departmentId, "departmentName" to store.departments.firstOrNull { d -> d.id == it.departmentId }?.name,
                "schoolId" to store.school.id, "isActive" to true)
        })
    }
    get("api/StudentMeal/GetByUserId/{userId}") {
        val uid = pathInt("userId")
        val who = if (uid == me.id && me.userTypeId == 5) me.childUserIds else listOf(uid)
        ok(store.studentMeals.filter { it.userId in who }.sortedByDescending { it.servedDate }.map {
            mapOf("id" to it.id, "servedDate" to it.servedDate, "servedTime" to it.servedTime, "quantity" to it.quantity, "notes" to "",
                "menu" to it.menu, "mealTime" to it.mealTime, "mealHour" to it.servedTime, "dayOfWeek" to "", "weekNumber" to 1,
                "imagePath" to "", "servedBy" to it.servedBy)
        })
    }

    // ── Exam schedule ──
    fun examDto(e: ExamRec) = mapOf(
        "id" to e.id, "departmentId" to e.departmentId, "departmentName" to store.departments.firstOrNull { it.id == e.departmentId }?.name,
        "employeeId" to e.employeeId, "employeeName" to e.employeeId?.let { store.user(it)?.fullName }, "classGroupId" to e.classGroupId,
        "className" to store.classGroups.firstOrNull { it.id == e.classGroupId }?.name, "groupName" to null, "examDate" to e.examDate,
        "examType" to e.examType, "imageUrl" to e.imageUrl, "notes" to e.notes, "schoolId" to store.school.id, "isActive" to true,
        "createdAt" to e.createdAt,
    )
    get("api/ExamSchedule") {
        val dept = query("departmentId")?.toIntOrNull() ?: if (isStaff(me)) null else store.department(me)?.id
        ok(store.exams.filter { dept == null || it.departmentId == dept }.map(::examDto))
    }
    fun SchoolServer.Call.upsert(e: ExamRec?): ExamRec {
        val rec = e ?: ExamRec(store.ids.incrementAndGet(), 0, null, null, null, null, null, null, nowAt().toString())
        rec.departmentId = int("departmentId") ?: 0; rec.employeeId = int("employeeId"); rec.classGroupId = int("classGroupId")
        rec.examDate = str("examDate"); rec.examType = str("examType"); rec.imageUrl = str("imageUrl"); rec.notes = str("notes")
        return rec
    }
    post("api/ExamSchedule") {
        if (!isStaff(me)) return@post fail(403, "Staff only")
        if ((int("departmentId") ?: 0) <= 0) return@post fail(400, "Department required")
        val rec = upsert(null); store.exams += rec; ok(rec.id)
    }
    put("api/ExamSchedule") {
        if (!isStaff(me)) return@put fail(403, "Staff only")
        val e = store.exams.firstOrNull { it.id == int("id") } ?: return@put fail(404, "No such exam")
        ok(upsert(e).id)
    }
    delete("api/ExamSchedule/{id}") {
        if (!isStaff(me)) return@delete fail(403, "Staff only")
        val e = store.exams.firstOrNull { it.id == pathInt("id") } ?: return@delete fail(404, "No such exam")
        store.exams -= e; ok(e.id)
    }

    // ── Teacher weekly plans ──
    fun planDto(p: PlanRec) = mapOf(
        "id" to p.id, "teacherId" to p.teacherId, "teacherName" to store.user(p.teacherId)?.fullName, "weekStart" to p.weekStart,
        "note" to p.note, "status" to p.status, "submittedAt" to p.submittedAt, "reviewerName" to p.reviewerId?.let { store.user(it)?.fullName },
        "rejectReason" to p.rejectReason, "files" to p.files,
    )
    get("api/TeacherPlan/mine") { ok(store.teacherPlans.filter { it.teacherId == me.id }.map(::planDto)) }
    post("api/TeacherPlan/submit") {
        val week = str("weekStart")?.take(10) ?: return@post fail(400, "weekStart required")
        val files = obj.getAsJsonArray("files")?.toList().orEmpty()
        if (files.isEmpty()) return@post fail(400, "At least one file")
        store.teacherPlans.removeIf { it.teacherId == me.id && it.weekStart == week && it.status != "Approved" }
        val p = PlanRec(store.ids.incrementAndGet(), me.id, week, str("note"), files, nowAt().toString())
        store.teacherPlans += p; ok(p.id)
    }
    get("api/TeacherPlan/review") {
        if (me.userTypeId !in listOf(1, 2)) return@get fail(403, "Managers only")
        val week = query("weekStart")?.take(10)
        ok(store.users.filter { it.userTypeId == 3 }.map { t ->
            val p = store.teacherPlans.lastOrNull { it.teacherId == t.id && it.weekStart == week }
            mapOf("teacherId" to t.id, "teacherName" to t.fullName, "departmentId" to t.departmentId,
                "departmentName" to store.department(t)?.name, "planId" to p?.id, "status" to (p?.status ?: "Missing"),
                "submittedAt" to p?.submittedAt, "fileCount" to (p?.files?.size ?: 0), "rejectReason" to p?.rejectReason)
        })
    }
    get("api/TeacherPlan/{planId}") {
        val p = store.teacherPlans.firstOrNull { it.id == pathInt("planId") } ?: return@get fail(404, "No such plan")
        if (p.teacherId != me.id && me.userTypeId !in listOf(1, 2)) return@get fail(403, "Not yours")
        ok(planDto(p))
    }
    post("api/TeacherPlan/review") {
        if (me.userTypeId !in listOf(1, 2)) return@post fail(403, "Managers only")
        val p = store.teacherPlans.firstOrNull { it.id == int("planId") } ?: return@post fail(404, "No such plan")
        val approve = obj.get("approve")?.asBoolean ?: false
        if (!approve && str("rejectReason").isNullOrBlank()) return@post fail(400, "A reason is required")
        p.status = if (approve) "Approved" else "Rejected"; p.reviewerId = me.id; p.rejectReason = if (approve) null else str("rejectReason")
        ok("ok")
    }
}
