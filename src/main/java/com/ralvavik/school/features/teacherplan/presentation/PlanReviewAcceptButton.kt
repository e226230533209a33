/*
 * Content for a row-scoped slot that shows either a spinner or the translated Accept label, chosen
 * by busy.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.t

@Composable
fun RowScope.PlanReviewAcceptButton(busy: Boolean) {
    // While busy, a 20dp white spinner with a 2dp stroke takes the label's place.
    if (busy) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
    } else {
        // The label goes through t, so the text shown comes from localization.
        Text(t("Accept"))
    }
}
