/*
 * Draws the confirm-button content for an exclusion dialog, choosing between a spinner and a text
 * label from the live UI state and the confirm's exclude flag.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ralvavik.school.localization.tr

/**
 * Declared on RowScope, so it can only be called from a row's content lambda, such as a button
 * body.
 */
@Composable
internal fun RowScope.ExclusionConfirmLabel(
    confirm: ExclusionConfirm,
    uiState: androidx.compose.runtime.State<ClassChatRoomUiState>,
) {
    // While exclusionBusy is true, an 18 dp spinner replaces the label; otherwise exclude true
    // shows "Stop posts" in a fixed red, and false shows "Restore" in the primary color.
    if (uiState.value.exclusionBusy) CircularProgressIndicator(
        Modifier.size(18.dp),
        strokeWidth = 2.dp
    )
    else Text(
        if (confirm.exclude) tr("classchat.excl.stop", "Stop posts") else tr(
            "classchat.excl.restore",
            "Restore"
        ),
        color = if (confirm.exclude) Color(0xFFDC2626) else MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold,
    )
}
