package com.ralvavik.school.features.teacherattendance.presentation

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ralvavik.school.core.realtime.DeepLink
import com.ralvavik.school.core.savediary.SaveDiary
import com.ralvavik.school.features.sessionattendance.presentation.SAVE_BAR_GREEN
import com.ralvavik.school.features.sessionattendance.presentation.SAVE_BAR_RED
import com.ralvavik.school.features.sessionattendance.presentation.SaveGuard
import com.ralvavik.school.features.sessionattendance.presentation.SaveResultBarUi
import com.ralvavik.school.features.sessionattendance.presentation.appInForeground
import com.ralvavik.school.features.sessionattendance.presentation.cancelSaveNotification
import com.ralvavik.school.features.sessionattendance.presentation.postSaveFailedNotification
import com.ralvavik.school.features.teacherattendance.data.repository.TeacherAttendanceRepository.TapOutcome
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText
import com.ralvavik.school.network.toUserMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

/**
 * The teacher check-in / check-out saves, kept out of the screen.
 *
 * The save runs in its own scope, so it finishes even when the page that started it goes away;
 * the page only observes [shown].
 */
internal object CheckinSaves {

    private const val REQUEST_TIMEOUT_MS = 21_000L
    private const val SAVE_NOTIFICATION_ID_BASE = 1582694400

    /** Everything a save needs, captured once at tap time. */
    data class Form(
        val uuid: String,
        val userId: Int,
        val checkOut: Boolean,
        val diaryBase: String?,
        val tapAtMs: Long,
    )

    /** One save from the tap until its outcome is delivered. */
    class Run(
        val form: Form,
    ) {
        var delivered: Boolean = false
        var result: TapOutcome? = null
        /** While true, the page that started the save handles the outcome itself. */
        var attached: Boolean = true
    }

    /** What the page shows. */
    data class Outcome(
        val form: Form,
        val ok: Boolean,
        val text: String,
        val detail: String?,
        val pageOpen: Boolean,
        val refused: Boolean,
    )

    @Volatile var retry: Form? = null

    /**
     * Outcomes are published on the main thread, without a redispatch when the caller is already
     * there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private val runs = HashMap<String, Run>()

    internal val _shown = MutableStateFlow<Outcome?>(null)
    val shown: StateFlow<Outcome?> = _shown

    internal val _retrySignal = MutableStateFlow(0)
    val retrySignal: StateFlow<Int> = _retrySignal

    suspend fun run(form: Form, block: suspend () -> TapOutcome): TapOutcome {
        val run = Run(form)
        // A second save with the same uuid replaces the earlier entry.
        runs[form.uuid] = run
        SaveGuard.begin() // armed for the whole server round trip
        // The save runs in the object's own supervisor scope, so cancelling the caller cancels
        // only the await below, not the request.
        val deferred = scope.async {
            val outcome = try {
                // A timeout yields null, recorded as Failed with no HTTP code and the message
                // "timeout"; the diary matches that exact message to tell timeouts apart.
                withTimeoutOrNull(REQUEST_TIMEOUT_MS) { block() }
                    ?: TapOutcome.Failed(null, "timeout")
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than turned into a Failed outcome, so a
                // cancelled scope ends the save instead of reporting it as failed.
                throw e
            } catch (e: Throwable) {
                TapOutcome.Failed(null, e.toUserMessage())
            }
            SaveGuard.end(success = outcome is TapOutcome.Ok)
            run.result = outcome
            if (outcome is TapOutcome.Ok) cancelSaveNotification(attendanceNotificationId(form))
            // A detached page removes its own entry here and gets the diary record and a
            // closed-page outcome, whose failure notification carries the deep link.
            if (!run.attached) {
                // No page is watching: record the outcome and publish it ourselves.
                runs.remove(form.uuid)
                diary(form, outcome, shownText = "")
                publish(form, outcome, pageOpen = false)
            } else if (!appInForeground()) {
                // The page is attached but the app is in the background: publish anyway.
                publish(form, outcome, pageOpen = true)
            }
            outcome
        }
        // If the caller is cancelled while waiting here, the lines after this never run.
        val outcome = try {
            deferred.await()
        } catch (e: CancellationException) {
            // The page went away: the save now records and publishes its own outcome.
            run.attached = false
            throw e
        }
        run.delivered = true
        runs.remove(form.uuid)
        return outcome
    }

    /**
     * Check-in uses the base id and check-out uses base + 1, so a success cancels only the failure
     * notification of its own kind.
     */
    private fun attendanceNotificationId(form: Form) = SAVE_NOTIFICATION_ID_BASE + if (form.checkOut) 1 else 0

    private fun failed(form: Form, shown: String?, pageOpen: Boolean, refused: Boolean) {
        _shown.value = Outcome(
            form = form,
            ok = false,
            text = if (form.checkOut) {
                TrGlobal.translator?.trText("teacher_attendance.not_checked_out_label", "NOT checked out, tap to try again")
                    ?: "NOT checked out, tap to try again"
            } else {
                TrGlobal.translator?.trText("teacher_attendance.not_checked_in_label", "NOT checked in, tap to try again")
                    ?: "NOT checked in, tap to try again"
            },
            detail = shown,
            pageOpen = pageOpen,
            refused = refused,
        )
        postSaveFailedNotification(
            id = attendanceNotificationId(form),
            title = if (form.checkOut) {
                TrGlobal.translator?.trText("teacher_attendance.not_checked_out_notif_title", "Check-out NOT saved")
                    ?: "Check-out NOT saved"
            } else {
                TrGlobal.translator?.trText("teacher_attendance.not_checked_in_notif_title", "Check-in NOT saved")
                    ?: "Check-in NOT saved"
            },
            message = TrGlobal.translator?.trText("teacher_attendance.not_saved_notif_body", "Open the app and tap Try again.")
                ?: "Open the app and tap Try again.",
            // The link is only needed when the page is closed.
            deepLink = if (pageOpen) null else attendanceLink(form),
        )
    }

    /** Opens the teacher attendance page for the teacher of the save. */
    private fun attendanceLink(form: Form) = DeepLink("teacher_attendance", 0, null, null, recipientId = form.userId)

    /** Turns an outcome into what the page shows and, on failure, the notification. */
    private fun publish(form: Form, outcome: TapOutcome, pageOpen: Boolean) {
        when (outcome) {
            is TapOutcome.Ok -> {
                val saved = outcome.message?.takeIf { it.isNotBlank() }
                    ?: if (form.checkOut) "Check-out saved on the server" else "Check-in saved on the server"
                // A receipt number "A12" gives " · #A12"; a null or blank number adds nothing.
                val receiptTail = outcome.receipt?.number?.takeIf { it.isNotBlank() }?.let { " · #$it" }.orEmpty()
                _shown.value = Outcome(form, true, "✓ $saved$receiptTail", null, pageOpen, refused = false)
            }
            // Nothing is published for an open page, and the diary skips this outcome entirely.
            TapOutcome.NotAvailable -> {
                // An open page keeps what it shows.
                if (!pageOpen) failed(form, null, pageOpen = false, refused = false)
            }
            is TapOutcome.Refused -> failed(
                form,
                shown = outcome.message?.takeIf { it.isNotBlank() } ?: outcome.code,
                pageOpen = pageOpen,
                refused = true,
            )
            is TapOutcome.Failed -> {
                // A missing code (timeout or exception) and gateway errors 502–504 are all shown
                // as no internet.
                val noInternet = outcome.httpCode == null || outcome.httpCode == 502 || outcome.httpCode == 503 || outcome.httpCode == 504
                val shown = if (noInternet) {
                    TrGlobal.translator?.trText("teacher_attendance.no_internet_retry", "No internet, try again")
                        ?: "No internet, try again"
                } else {
                    "❌ Save failed (HTTP ${outcome.httpCode})"
                }
                failed(form, shown, pageOpen, refused = false)
            }
        }
    }

    private fun diary(form: Form, outcome: TapOutcome, shownText: String) {
        if (outcome == TapOutcome.NotAvailable) return
        runCatching {
            // A null base starts from an empty object; malformed JSON throws inside runCatching,
            // so no record is added.
            val record = JSONObject(form.diaryBase ?: "{}")
            record.put("clientRequestId", form.uuid)
            record.put("kind", if (form.checkOut) "checkout" else "checkin")
            record.put("network", SaveDiary.network())
            record.put("appState", SaveDiary.appState())
            when (outcome) {
                is TapOutcome.Ok -> {
                    record.put("result", "ok").put("httpStatus", 200)
                    outcome.receipt?.let { r ->
                        r.number?.let { record.put("receipt", it) }
                        r.schoolId?.let { record.put("schoolId", it) }
                        r.distance?.let { record.put("distance", it) }
                        r.lessonDate?.let { record.put("lessonDate", it) }
                    }
                }

                is TapOutcome.Refused -> record.put("result", "refused").put("serverCode", outcome.code).put("httpStatus", 200)

                is TapOutcome.Failed -> {
                    // Order matters: an HTTP code wins over a timeout, and a timeout wins over the
                    // network check.
                    val result = when {
                        outcome.httpCode != null -> "http-${outcome.httpCode}"
                        outcome.message == "timeout" -> "timeout"
                        // The network state is read when the record is written, not when the
                        // request failed.
                        SaveDiary.network() == "none" -> "no-internet"
                        else -> "error"
                    }
                    record.put("result", result)
                    outcome.httpCode?.let { record.put("httpStatus", it) }
                }

                TapOutcome.NotAvailable -> Unit
            }
            // What was on screen when the outcome landed.
            record.put("shown", if (appInForeground()) shownText.take(300) else "")
            record.put("shownAt", SaveDiary.nowIso())
            // A tap time of 0 or less records no duration; a tap at 10_000 ms with now at 12_500
            // ms gives 2500, and negative differences become 0.
            if (form.tapAtMs > 0) record.put("ms", (SystemClock.elapsedRealtime() - form.tapAtMs).coerceAtLeast(0))
            SaveDiary.add(record, form.userId)
        }
    }
}

/**
 * Shows the latest check-in save outcome from [CheckinSaves] in the same result bar the
 * attendance screen uses: green when the save went through, red when it failed.
 */
@Composable
fun CheckinSaveResultBar() {
    // A null outcome means nothing to show, so the bar and both effects below leave the
    // composition.
    val ui = CheckinSaves.shown.collectAsState().value ?: return
    val diary = LocalLifecycleOwner.current.lifecycle

    // OK: clears itself after 8 s, counted only while the screen is resumed. ERROR: stays until dismissed.
    if (ui.ok) {
        // Keyed on the outcome: a newer outcome cancels the old countdown and starts its own.
        LaunchedEffect(ui) {
            // Pausing cancels the block, and resuming restarts it, so the full 8 s begins again
            // after each return.
            diary.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                delay(8_000L)
                CheckinSaves._shown.value = null
            }
        }
    }

    // Record in the save diary what this device shows (text + detail).
    LaunchedEffect(ui) {
        // Runs again on every return to RESUMED, so one outcome may be recorded more than once.
        diary.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            SaveDiary.fillShown(
                ui.form.uuid,
                if (ui.form.checkOut) "checkout" else "checkin",
                listOfNotNull(ui.text, ui.detail).joinToString("\n"),
            )
        }
    }

    SaveResultBarUi(
        text = ui.text,
        detail = ui.detail,
        color = if (ui.ok) SAVE_BAR_GREEN else SAVE_BAR_RED,
        onAction = remember(ui) { { RetryCheckinSave().invoke(ui) } },
        onDismiss = remember { { CheckinSaves._shown.value = null } },
    )
}

/** Network-class failures (no HTTP code, 502, 503, 504) are retried; other server answers are not. */
val TAP_RETRY_AT_MS = longArrayOf(1_000, 3_500)
fun tapRetriable(httpCode: Int?) = httpCode == null || httpCode == 502 || httpCode == 503 || httpCode == 504
