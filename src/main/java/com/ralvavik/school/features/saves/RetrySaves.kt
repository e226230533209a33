package com.ralvavik.school.features.saves

import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.core.realtime.PendingDeepLink
import com.ralvavik.school.core.savediary.MySaves
import com.ralvavik.school.core.savediary.SaveDiary
import com.ralvavik.school.features.sessionattendance.presentation.SessionSaves
import com.ralvavik.school.features.teacherattendance.presentation.CheckinSaves
import java.util.UUID

/**
 * Reopens a lesson save that did not get through: a save whose diary line still carries its
 * marks goes back into the session form for a retry, anything else opens the lesson.
 * The old request id is kept only when [keepRequestId] (the save failed; a refused one goes out new).
 */
fun retryLesson(row: SaveRow, accountId: Int, subjectId: Int?, classGroupId: Int, keepRequestId: Boolean) {
    // A row without its own line is matched by request id, first among the unsent lines, then in the diary.
    val line = row.line
        ?: MySaves.unsentLines(accountId).firstOrNull { it.optString("clientRequestId") == row.clientRequestId }
        ?: SaveDiary.lines.value.firstOrNull { it.optString("clientRequestId") == row.clientRequestId }
    val marks = line?.optJSONObject("_marks")
    // A blank client uuid counts as missing.
    val clientUuid = line?.optString("_clientUuid")?.takeIf { it.isNotBlank() }
    if (line != null && marks != null && clientUuid != null && subjectId != null) {
        // Keys that are not integers are dropped.
        val map = HashMap<Int, Boolean>()
        for (key in marks.keys()) key.toIntOrNull()?.let { map[it] = marks.optBoolean(key) }
        // optString gives "" for a missing key; blank values reach the form as null.
        val form = SessionSaves.Form(
            clientUuid, accountId, classGroupId, subjectId, line.optString("_label"), map,
            row.clientRequestId?.takeIf { keepRequestId }, null, 0L,
            line.optString("_sessionType").takeIf { it.isNotBlank() },
            line.optString("_sessionTypeNote").takeIf { it.isNotBlank() },
        )
        // The form is stored before the link is queued.
        SessionSaves.retry = form
        PendingDeepLink.set(SessionSaves.lessonLink(form))
    } else {
        // The item date is used first, then the row's own line's lessonDate.
        openLesson(classGroupId, accountId, subjectId, row.item?.date ?: row.line?.optString("lessonDate"), row.item?.startTime)
    }
}

/**
 * Retries a check-in / check-out of today: the teacher attendance page takes the form from
 * [CheckinSaves.retry]. The old request id is kept only when [keepRequestId].
 */
fun retryAttendance(accountId: Int, row: SaveRow, keepRequestId: Boolean) {
    val uuid = row.clientRequestId?.takeIf { keepRequestId } ?: UUID.randomUUID().toString()
    CheckinSaves.retry = CheckinSaves.Form(uuid, accountId, row.kind == "checkout", null, 0L)
    PendingDeepLink.set(DeepLink("teacher_attendance", 0, null, null, recipientId = accountId))
}
