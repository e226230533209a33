/*
 * Returns AnimatedContentScope content that shows the current ViewMode. It shows either the flat
 * SubjectsList or the ByClassList, and both get the same subjects, device class and click
 * callback. The list is read from visibleSubjects inside the lambda, so any change to it
 * recomposes whichever mode is on screen.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

// ═══════════════════════════════════════════════════════════════════════════
//  VIEW MODE CONTENT
// ═══════════════════════════════════════════════════════════════════════════

internal fun AnimatedSubjectsContent(
    deviceClass: DeviceClass,
    onSubjectClick: (Int) -> Unit,
    visibleSubjects: State<List<SubjectCard>>
): @Composable AnimatedContentScope.(ViewMode) -> Unit = { mode ->
    when (mode) {
        ViewMode.AllSubjects -> {
            SubjectsList(
                subjects = visibleSubjects.value,
                deviceClass = deviceClass,
                onSubjectClick = onSubjectClick
            )
        }

        // The inputs match the flat list exactly; only the grouping layout differs.
        ViewMode.ByClass -> {
            ByClassList(
                subjects = visibleSubjects.value,
                deviceClass = deviceClass,
                onSubjectClick = onSubjectClick
            )
        }
    }
}
