package com.ralvavik.school.features.sessionattendance.presentation

import android.os.SystemClock
import com.ralvavik.school.SchoolApp
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.core.savediary.SaveDiary
import com.ralvavik.school.features.sessionattendance.data.repository.SessionAttendanceRepository.OnlineSaveResult
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText
import com.ralvavik.school.network.toUserMessage
import java.time.LocalDate
import java.time.LocalTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * Keeps session saves running outside the screen so they outlive it. The outcome is parked in
 * [shown], recorded in the save diary, and surfaced as a notification when the app is away.
 */
object SessionSaves {
    @Volatile
    var appContext: SchoolApp? = null

    /**
     * SupervisorJob keeps one failed save from cancelling the others running in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** uuid -> run that hasn't finished yet. */
    val runs = HashMap<String, Run>()

    /** Last outcome for the page to show. */
    internal val _shown = MutableStateFlow<Outcome?>(null)
    val shown: StateFlow<Outcome?> = _shown

    /** The day a sessions page should open on. Consumed once by [takeDay]. */
    @Volatile
    var dayTarget: Triple<Int /*classGroupId*/, Int? /*subjectId|null*/, Pair<LocalDate, LocalTime?>>? = null

    /** Last failed save, kept so it can be tried again. */
    @Volatile
    var retry: Form? = null

    /** User-initiated save, independent of any particular screen. Returns its result when done. */
    suspend fun save(form: Form, block: suspend () -> OnlineSaveResult): OnlineSaveResult {
        val run = Run(form)
        runs[form.uuid] = run
        SaveGuard.begin()
        // Runs in this object's own scope so the save finishes even if the page goes away.
        val outcome = scope.async {
            var result: OnlineSaveResult
            try {
                // withTimeoutOrNull yields null only when SAVE_TIMEOUT_MS (21 s) passes first, so
                // that case alone becomes the timeout result.
                result = withTimeoutOrNull(SAVE_TIMEOUT_MS) { block() } ?: OnlineSaveResult(
                    ok = false,
                    message = "The server did not answer in time. Check the internet and tap Save again.",
                    category = "timeout"
                )
            } catch (e: CancellationException) {
                // Catching Throwable would otherwise swallow cancellation; rethrowing lets it
                // propagate, so SaveGuard.end and the outcome handling below are skipped.
                throw e
            } catch (e: Throwable) {
                result = OnlineSaveResult(
                    ok = false,
                    message = e.toUserMessage()
                )
            }
            SaveGuard.end(result.ok)
            run.result = result
            if (result.ok) {
                // A success clears any earlier failure notification for this session.
                cancelSaveNotification(saveNotifId(form.classGroupId, form.subjectId))
            }
            // attached starts true in Run, so the orphan path runs only after a page has cleared
            // it.
            if (!run.attached) {
                // No page is waiting for this save: handle the result here.
                orphan(run)
            } else if (!appInForeground()) {
                // Page attached but the app is in the background.
                val kind = if (result.ok) Kind.SAVED
                    else if (result.latePending != null) Kind.WAITING
                    else Kind.NOT_SAVED
                _shown.value = Outcome(form, kind, result.message, pageOpen = true,
                    receipt = if (result.ok) result.receipt?.number else null)
                // Notify so the failure isn't missed.
                if (kind == Kind.NOT_SAVED) notifyFailed(form, openApp = false)
            }
            result
        }
        // The caller suspends until the save finishes; runs drops the entry only after the result
        // is handed back.
        val result = try {
            outcome.await()
        } catch (e: CancellationException) {
            // The page went away: the save now handles its own result.
            run.attached = false
            throw e
        }
        run.delivered = true
        runs.remove(form.uuid)
        return result
    }

    private fun orphan(run: Run) {
        runs.remove(run.form.uuid)
        val result = run.result ?: return
        val kind = if (result.ok) {
            Kind.SAVED
        } else if (result.latePending != null) {
            Kind.WAITING
        } else {
            Kind.NOT_SAVED
        }
        // A pending entry for another day must not become today's "waiting" state.
        val saveDay = try {
            val fields = JSONObject(run.form.diaryBase ?: "{}")
            fields.optString("lessonDate", LocalDate.now().toString())
        } catch (_: Throwable) { LocalDate.now().toString() }
        // Both sides are ISO yyyy-MM-dd strings. A missing diaryBase, a missing lessonDate or
        // unparsable JSON all count as today.
        val todaysSave = saveDay == LocalDate.now().toString()
        result.latePending?.let { pending ->
            if (todaysSave) {
                LatePendingLessons.waiting[LatePendingLessons.key(run.form.classGroupId, run.form.subjectId)] = pending
            }
        }
        // Teacher elsewhere: tell them. Tapping this opens the session the save belongs to.
        val failed = kind == Kind.NOT_SAVED
        if (failed) {
            // A retry of a save the server answered is not tied to its old request id.
            val form = if (result.answered) run.form.copy(requestId = null) else run.form
            retry = form
            notifyFailed(run.form, openApp = true)
        }
        diary(run.form, result, "")
        val receipt = if (result.ok) result.receipt?.number else null
        _shown.value = Outcome(run.form, kind, result.message, pageOpen = false, receipt = receipt)
    }

    private fun diary(form: Form, result: OnlineSaveResult, shown: String) {
        // Forms without a request id leave no diary row. Here shown is always "", since only
        // orphan calls this.
        val uuid = form.requestId ?: return // only saves with a request id are recorded
        try {
            val row = JSONObject(form.diaryBase ?: "{}")
            val receipt = result.receipt
            row.put("clientRequestId", uuid)
            (receipt?.sessionId ?: result.sessionId)?.let { row.put("sessionId", it) }
            receipt?.lessonNumber?.let { row.put("lessonNumber", it) }
            receipt?.lessonDate?.let { row.put("lessonDate", it) }
            row.put("network", SaveDiary.network())
            row.put("appState", SaveDiary.appState())
            row.put("result", result.result)
            result.receipt?.number?.let { row.put("receipt", it) }
            result.serverCode?.let { row.put("serverCode", it) }
            result.httpStatus?.let { row.put("httpStatus", it) }
            // What was shown; empty while the app is in the background.
            row.put("shown", if (appInForeground()) shown.take(300) else "")
            row.put("shownAt", SaveDiary.nowIso())
            // Time from tap, measured on the elapsed-realtime clock.
            if (form.tapAtMs > 0L)
                // Clamped so the duration is never negative.
                row.put("ms", (SystemClock.elapsedRealtime() - form.tapAtMs).coerceAtLeast(0L))
            row.put("_clientUuid", form.uuid)
            row.put("_label", form.label)
            form.typeKey?.let { row.put("_sessionType", it) }
            form.typeNote?.let { row.put("_sessionTypeNote", it) }
            val marks = JSONObject()
            // JSON object keys must be strings, so the Int keys are converted.
            for (m in form.marks.entries) marks.put(m.key.toString(), m.value)
            row.put("_marks", marks)
            SaveDiary.add(row, form.userId)
        } catch (_: Throwable) {
            // The diary never breaks on saving.
        }
    }

    /** Deep link for the failure notification; opens the session the save belongs to. */
    fun lessonLink(form: Form) =
        DeepLink("lesson", form.classGroupId, null, form.subjectId, recipientId = form.userId)

    /** Stable per session: a newer failure updates this one instead of stacking. */
    private fun saveNotifId(classGroupId: Int, subjectId: Int) =
        NOTIF_BASE + Math.floorMod(classGroupId * 31 + subjectId, 0xFFFF)

    private fun notifyFailed(form: Form, openApp: Boolean) {
        // Offset is floorMod(classGroupId * 31 + subjectId, 0xFFFF), always 0..0xFFFE even if the
        // product overflows. For example, group 2, subject 5 gives 67. Different sessions can
        // share an id.
        val id = saveNotifId(form.classGroupId, form.subjectId)
        val title = TrGlobal.translator?.trText("m.sess.not_saved_notif_title", "Attendance NOT saved")
            ?: "Attendance NOT saved"
        val body = TrGlobal.translator?.trText("m.sess.not_saved_notif_body",
            "%s - open the app and tap Try again.", form.label)
            ?: "%s - open the app and tap Try again.".format(form.label)
        postSaveFailedNotification(id, title, body, if (openApp) lessonLink(form) else null)
    }

    data class Form(
        val uuid: String,
        val userId: Int,
        val classGroupId: Int,
        val subjectId: Int,
        val label: String,
        val marks: Map<Int, Boolean>,
        val requestId: String?,
        val diaryBase: String?,
        val tapAtMs: Long,
        val typeKey: String?,
        val typeNote: String?,
    )

    class Run(val form: Form) {
        var result: OnlineSaveResult? = null
        var delivered = false
        var attached = true
    }

    data class Outcome(
        val form: Form,
        val kind: Kind,
        val message: String,
        val pageOpen: Boolean,
        val receipt: String?,
    )

    enum class Kind { SAVED, WAITING, NOT_SAVED }

    const val NOTIF_BASE = 0x5E550000
    const val SAVE_TIMEOUT_MS = 21_000L

    fun takeDay(classGroupId: Int, subjectId: Int?): Pair<LocalDate, LocalTime?>? {
        val target = dayTarget ?: return null
        // Cleared before the checks, so a target that doesn't match this page is dropped too.
        dayTarget = null
        if (target.first != classGroupId) return null
        // A null subject on either side matches any subject.
        if (target.second != null && subjectId != null && target.second != subjectId) return null
        // Today's date yields null, the same as having no target.
        if (target.third.first == LocalDate.now()) return null
        return target.third
    }
}
