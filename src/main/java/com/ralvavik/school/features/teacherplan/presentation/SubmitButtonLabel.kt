/*
 * Supplies the submit button's row content from the shared UI state. While a submission runs it
 * shows a small white spinner; otherwise it shows a translated submit or resubmit label.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ralvavik.school.localization.t

private class SubmitButtonLabel(private val state: State<TeacherPlanUiState>) {
    @Composable
    fun RowScope.Content() {
        // The submitting flag is checked first, so the spinner replaces the text during submission
        // even when a plan already exists for the week.
        if (state.value.submitting) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            // A plan already exists for this week, so the button resubmits it
            Text(if (state.value.existingForWeek != null) t("Resubmit plan") else t("Submit plan"))
        }
    }
}
