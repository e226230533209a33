/*
 * Lazy-list item that tells the student no exams are posted yet, drawn as a warning-coloured state
 * block with localized text.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Inventory2
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

internal object EmptyItem {
    @Composable
    operator fun LazyItemScope.invoke() {
        StateBlock(
            icon = Icons.Rounded.Inventory2,
            iconColor = WarningC,
            bgColor = WarningC.copy(alpha = 0.12f),
            title = tr("exam_schedule.nothing_scheduled", "Nothing scheduled yet"),
            body = tr("exam_schedule.nothing_scheduled_student_hint",
                "No exams have been posted for your class yet."),
        )
    }
}
