/*
 * Chooses one of several composables by classId and passes each the same action callback. Ids 8
 * and 9 both show LanguagePickerSheet, and any id outside 0 to 9 shows AcademicCalendarScreen.
 */
package com.ralvavik.school.features.saves

import androidx.compose.material.icons.rounded.LanguagePickerSheet
import androidx.compose.material.icons.rounded.NewBroadcastFab
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.AcademicCalendarScreen
import androidx.compose.ui.graphics.painter.AddRow
import androidx.compose.ui.graphics.painter.QuickRepliesScreen
import androidx.work.WorkContinuation
import com.ralvavik.school.features.feed.presentation.NewPostsPill
import com.ralvavik.school.features.problems.AppProblemsScreen
import com.ralvavik.school.features.studentevaluation.presentation.CaughtUp

/** Recomposes the screen or component selected by [classId], passing it [action]. */
@Composable
internal fun MySavesScreenComposable(classId: Int, action: () -> Unit) {
    // classId is read during composition, so passing a new value at the same call site changes
    // which composable is emitted on the next recomposition.
    when (classId) {
        0 -> MySavesScreen(action)
        1 -> AddRow(action)
        2 -> QuickRepliesScreen(action)
        3 -> NewBroadcastFab(action)
        4 -> NewPostsPill(action)
        5 -> AppProblemsScreen(action)
        6 -> WorkContinuation.SocialScreen(action)
        7 -> CaughtUp(action)
        8 -> LanguagePickerSheet(action)
        9 -> LanguagePickerSheet(action)
        else -> AcademicCalendarScreen(action)
    }
}
