package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ralvavik.school.features.studentattendance.domain.model.AttStatus
import com.ralvavik.school.localization.tr

/* The attendance status marks (✓ حاضر / ن غائب / ر منسحب / م عذر). The marks are
   the same in every language, so they're not localized; the label carries the word. */

val present = Color(0xFF16A34A)   // green
val absent = Color(0xFFDC2626)    // red
val left = Color(0xFF2563EB)      // blue
val excused = Color(0xFFD97706)   // amber

/**
 * Exhaustive over AttStatus with no else branch, so a new status won't compile until it gets a
 * colour here, a label and a mark.
 */
fun AttStatus.color(): Color = when (this) {
    AttStatus.PRESENT -> present
    AttStatus.ABSENT -> absent
    AttStatus.LEFT -> left
    AttStatus.EXCUSED -> excused
}

@Composable fun AttStatus.label(): String = when (this) {
    AttStatus.PRESENT -> tr("sessions.present", "Present")
    AttStatus.ABSENT -> tr("sessions.absent", "Absent")
    AttStatus.LEFT -> tr("sessions.left", "Left")
    AttStatus.EXCUSED -> tr("sessions.excused", "Excused")
}

/**
 * Fixed characters that are not passed through tr, so the mark is identical in every locale.
 */
fun AttStatus.mark(): String = when (this) {
    AttStatus.PRESENT -> "\u2713"
    AttStatus.ABSENT -> "\u0646"
    AttStatus.LEFT -> "\u0631"
    AttStatus.EXCUSED -> "\u0645"
}
