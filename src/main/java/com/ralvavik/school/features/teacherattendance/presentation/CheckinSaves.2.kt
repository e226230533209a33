package com.ralvavik.school.features.teacherattendance.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ralvavik.school.core.savediary.SaveDiary
import com.ralvavik.school.features.sessionattendance.presentation.SAVE_BAR_GREEN
import com.ralvavik.school.features.sessionattendance.presentation.SAVE_BAR_RED
import com.ralvavik.school.features.sessionattendance.presentation.SaveResultBarUi
import kotlinx.coroutines.delay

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
