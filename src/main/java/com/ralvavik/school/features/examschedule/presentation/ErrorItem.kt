/*
 * Lazy-list item shown when the exam schedule fails to load, laid out like the empty item but in
 * the danger colour.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.WarningAmber
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

internal object ErrorItem {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The background is the icon colour at 12% opacity, so both share one hue.
        StateBlock(
            icon = Icons.Rounded.WarningAmber,
            iconColor = DangerC,
            bgColor = DangerC.copy(alpha = 0.12f),
            title = tr("exam_schedule.error_title", "Couldn't load exams"),
            body = tr("exam_schedule.error_body", "Check your connection and try again."),
        )
    }
}
