/*
 * Renders the localized cancel label in the extended theme's inkSub colour, as a callable object
 * that fits a button's RowScope content slot.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

internal class ExamScheduleCancelLabelLambda(
    private val ext: ExtendedColors,
) {
    @Composable
    operator fun invoke(textButton: RowScope) {
        Text(
            text = tr("exam_schedule.cancel", "Cancel"),
            color = ext.inkSub
        )
    }
}
