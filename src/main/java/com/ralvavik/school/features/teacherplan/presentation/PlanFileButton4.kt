/*
 * Wraps one shared MutableState and renders a different piece of UI depending on classId.
 * Content() dispatches on classId: it can show a full-screen PDF viewer, a mute or unmute label
 * and icon, several dismiss buttons, or a numeric text field. Each click handler is a remembered
 * callback object bound to the same state, so a click writes straight back into it. invoke stores
 * a lesson and day instead of drawing anything. The value held in the state must match the
 * variant: variants 1 and 2 cast it to SupportConversationUiState, and the fallback branch casts
 * it to String, so a value of another type throws ClassCastException.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.input.KeyboardType
import com.ralvavik.school.features.attendanceregister.presentation.PdfPreviewScreen
import com.ralvavik.school.features.support.presentation.SupportConversationUiState
import com.ralvavik.school.features.switchuser.presentation.SwitchUserScreenKtLambda0
import com.ralvavik.school.features.teacherattendance.presentation.ComposableSingletonsTeacherAttendanceScreen
import com.ralvavik.school.features.teacherattendancemap.presentation.ComposableSingletonsTeacherAttendanceMapScreen
import com.ralvavik.school.features.teacherclasssessions.domain.model.SessionLesson
import com.ralvavik.school.features.teacherclasssummary.presentation.ComposableSingletonsTeacherClassSummaryScreen
import com.ralvavik.school.features.teacherlateattendance.presentation.ComposableSingletonsStaffDayView
import com.ralvavik.school.features.teacherlateattendance.presentation.ComposableSingletonsTeacherLateAttendanceScreen
import com.ralvavik.school.features.unpaidinstallments.presentation.ComposableSingletonsUnpaidInstallmentsScreen
import com.ralvavik.school.features.weeklyreport.presentation.ComposableSingletonsCreateWeeklyReportScreen
import com.ralvavik.school.features.weeklyreport.presentation.CreateWeeklyReportScreenKtLambda6
import com.ralvavik.school.localization.tr
import com.google.firebase.components.CycleDetector
import com.google.firebase.components.Preconditions
import java.time.LocalDate

/**
 * Composable bodies and callbacks that share one captured state; [classId] selects the variant.
 */
class PlanFileButton4(
    private val viewPdfDelegate: MutableState<Any?>,
    private val classId: Int
) {

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content() {
        val state = viewPdfDelegate
        when (classId) {
            // The Box fills the whole screen and paints the theme background, so the viewer hides
            // whatever lies beneath it.
            0 -> {
                // Full-screen PDF viewer; closing it resets the view flag.
                Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background, RectangleShape)) {
                    // remember keeps a single callback instance across recompositions. Variant 3
                    // of PlanFileViewsKtLambda2 writes false into the shared state.
                    val onClose = remember { PlanFileViewsKtLambda2(state, 3) as () -> Unit }
                    PdfPreviewScreen(onClose)
                }
            }
            1 -> {
                // The label is read from muted on every recomposition, so it flips as soon as the
                // state receives a new SupportConversationUiState.
                val label = if ((state.value as SupportConversationUiState).muted) {
                    tr("chat.menu.unmute", "Unmute notifications")
                } else {
                    tr("chat.menu.mute", "Mute notifications")
                }
                Text(label)
            }
            2 -> {
                // A null contentDescription means screen readers skip this icon. The muted flag
                // picks which of the two images is shown.
                Icon(
                    if ((state.value as SupportConversationUiState).muted) CycleDetector.getNotifications()
                    else Preconditions.getNotificationsOff(),
                    null
                )
            }
            // Variants 3, 4, 6, 7 and 8 differ only in their button content. Their handlers are
            // StateVariantSetter kinds 7, 12, 20, 24 and 27, and each of them writes false, so a
            // click clears a Boolean flag.
            3 -> {
                val onClick = remember { StateVariantSetter(state, 7) }
                TextButton(onClick = onClick, content = ComposableSingletonsTeacherAttendanceScreen.dismissButtonContent)
            }
            4 -> {
                val onClick = remember { StateVariantSetter(state, 12) }
                TextButton(onClick = onClick, content = ComposableSingletonsTeacherAttendanceMapScreen.dismissButtonContent)
            }
            // Variant 5 is the lesson callback, see invoke.
            5 -> {}
            6 -> {
                val onClick = remember { StateVariantSetter(state, 20) }
                TextButton(onClick = onClick, content = ComposableSingletonsTeacherClassSummaryScreen.dismissButtonContent)
            }
            7 -> {
                val onClick = remember { StateVariantSetter(state, 24) }
                TextButton(onClick = onClick, content = ComposableSingletonsStaffDayView.dismissButtonContent)
            }
            8 -> {
                val onClick = remember { StateVariantSetter(state, 27) }
                TextButton(onClick = onClick, content = ComposableSingletonsTeacherLateAttendanceScreen.dismissButtonContent)
            }
            9 -> {
                // Variant 15 of PlanFileViewsKtLambda2 also writes false, just like the
                // StateVariantSetter dismiss handlers above.
                val onClick = remember { PlanFileViewsKtLambda2(state, 15) as () -> Unit }
                TextButton(onClick = onClick, content = ComposableSingletonsUnpaidInstallmentsScreen.dismissButtonContent)
            }
            10 -> {
                val onClick = remember { CreateWeeklyReportScreenKtLambda6(state, 9) as () -> Unit }
                TextButton(onClick = onClick, content = ComposableSingletonsCreateWeeklyReportScreen.textButtonContent)
            }
            else -> {
                // This branch takes classId 11 and above, and also any negative value.
                val value = state.value as String
                // KeyboardType.Number only selects the on-screen keyboard, so pasted or
                // hardware-typed text can still contain non-digits.
                val options = KeyboardOptions(keyboardType = KeyboardType.Number)
                val onValueChange = remember { SwitchUserScreenKtLambda0(state, 18) as (String) -> Unit }
                OutlinedTextField(
                    value = value,
                    onValueChange = onValueChange,
                    keyboardOptions = options,
                    singleLine = true
                )
            }
        }
    }

    /** Variant 5: stores the lesson and day to open live. */
    operator fun invoke(lesson: SessionLesson, day: LocalDate) {
        // This replaces the state's whole value with a Pair, so any reader of this state must
        // expect Pair<SessionLesson, LocalDate>.
        viewPdfDelegate.value = Pair(lesson, day)
    }
}
