/*
 * Turns a saved row back into action. It finds the row's diary line, then checks the line's marks,
 * its uuid and the slot. If all are present, it rebuilds a session form from the line's underscore
 * fields, stores it in SessionSaves.retry and sets a deep link to that lesson. Otherwise it opens
 * the lesson by subject, group, slot and date.
 */
package com.ralvavik.school.features.saves

import com.ralvavik.school.core.realtime.PendingDeepLink
import com.ralvavik.school.core.savediary.MySaves
import com.ralvavik.school.core.savediary.SaveDiary
import com.ralvavik.school.features.sessionattendance.presentation.SessionSaves

/**
 * Reopens a saved row: a save whose line still carries its marks goes back into the session form
 * for a retry, anything else opens the lesson.
 */
class RetrySaveAction(
    private val row: SaveRow,
    private val groupId: Int,
    private val slot: Int?,
    private val subjectId: Int,
    private val keepRequestId: Boolean,
) : () -> Unit {

    override fun invoke() {
        // A row without its own line is matched by request id, first among the unsent lines, then in the diary.
        var line = row.line
        if (line == null) {
            line = MySaves.unsentLines(groupId).firstOrNull {
                it.optString("clientRequestId") == row.clientRequestId
            }
            if (line == null) {
                line = SaveDiary.lines.value.firstOrNull {
                    it.optString("clientRequestId") == row.clientRequestId
                }
            }
        }
        val marks = line?.optJSONObject("_marks")
        // A blank uuid counts as missing and sends the row to the lesson instead.
        val clientUuid = line?.optString("_clientUuid")?.takeIf { !it.isBlank() }
        // All four are required. Lacking any one, a null slot included, falls back to opening the
        // lesson.
        if (line != null && marks != null && clientUuid != null && slot != null) {
            val map = HashMap<Int, Boolean>()
            for (key in marks.keys()) {
                // Mark keys are index strings, and ones that don't parse as integers are dropped,
                // so {"3": true, "x": false} gives {3=true}.
                val index = key.toIntOrNull()
                if (index != null) {
                    map[index] = marks.optBoolean(key)
                }
            }
            val label = line.optString("_label")
            val clientRequestId = row.clientRequestId
            // The row's request id is kept only when keepRequestId is set and the row has one.
            val requestId = if (clientRequestId == null || !keepRequestId) null else clientRequestId
            val sessionType = line.optString("_sessionType")
            val sessionTypeNote = line.optString("_sessionTypeNote")
            val form = SessionSaves.Form(
                clientUuid,
                groupId,
                subjectId,
                slot,
                label,
                map,
                requestId,
                null,
                0L,
                if (!sessionType.isBlank()) sessionType else null,
                if (!sessionTypeNote.isBlank()) sessionTypeNote else null,
            )
            // retry is set before the deep link, so the screen the link opens can already find the
            // form.
            SessionSaves.retry = form
            PendingDeepLink.set(SessionSaves.lessonLink(form))
        } else {
            // The date comes from the row's item, else from lessonDate on the row's own line. The
            // start time comes only from the item.
            val date = row.item?.date ?: row.line?.optString("lessonDate")
            openLesson(subjectId, groupId, slot, date, row.item?.startTime)
        }
    }
}
