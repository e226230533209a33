/*
 * Stand-in endpoints of the attendance saves that "My saves" reports on: a teacher's lesson save
 * (with its attendance) becomes a class session of the store, so api/SaveReceipt/mine then lists
 * that lesson as saved, and each student's mark is kept for the attendance reports. A second save
 * with the same clientUuid is answered as a replay of the first.
 */
package com.ralvavik.school.stubs

import java.util.concurrent.ConcurrentHashMap

private val sessionByUuid = ConcurrentHashMap<SchoolServer, ConcurrentHashMap<String, Int>>()

internal fun SchoolServer.savesEndpoints() {
    val byUuid = sessionByUuid.getOrPut(this) { ConcurrentHashMap() }
    post("api/TeacherClassSession/with-attendance") {
        val cg = int("classGroupId") ?: 0
        val sb = int("subjectId") ?: 0
        val date = str("date")?.take(10).orEmpty()
        if (store.classGroups.none { it.id == cg } || store.subjects.none { it.id == sb } || date.isEmpty()) {
            return@post fail(400, "classGroupId, subjectId and date are required")
        }
        val uuid = str("clientUuid")
        val replay = uuid != null && byUuid.containsKey(uuid)
        val id = uuid?.let { byUuid[it] } ?: store.ids.incrementAndGet().also { id ->
            store.liveClassSessions += ClassSession(id, me.id, cg, sb, date,
                str("startTime").orEmpty().take(5), str("endTime")?.take(5).orEmpty())
            if (uuid != null) byUuid[uuid] = id
            // Each student's mark (studentId is the student's id, not the user id) is kept with the lesson.
            obj.getAsJsonArray("students")?.forEach { e ->
                val m = e.asJsonObject
                val st = store.studentById(m.get("studentId").asInt) ?: return@forEach
                store.attendanceMarks += MarkRec(store.ids.incrementAndGet(), id, st.id, m.get("isPresent").asBoolean,
                    m.get("note")?.takeUnless { it.isJsonNull }?.asString?.ifBlank { null })
            }
        }
        val count = obj.getAsJsonArray("students")?.size() ?: 0
        json(200, mapOf(
            "success" to true, "message" to null,
            "data" to mapOf("success" to true, "message" to "Saved", "sessionId" to id, "attendanceCount" to count),
            "receipt" to mapOf("number" to "S$id", "result" to "ok", "replay" to replay, "kind" to "lesson",
                "sessionId" to id, "classGroupId" to cg, "subjectId" to sb, "lessonDate" to date, "schoolId" to store.school.id),
        ))
    }
}
