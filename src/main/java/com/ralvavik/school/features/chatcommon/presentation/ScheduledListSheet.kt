/*
 * Shows scheduled messages in a fully expanded modal bottom sheet. The composable gathers the
 * extended theme colors, the primary color, chat haptics and the today/tomorrow labels, then hands
 * them with the items and callbacks to ScheduledListSheetContent, which draws the rows.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Bottom sheet listing scheduled messages, each of which can be cancelled individually through
 * [onCancel]. [loading] shows placeholder rows while nothing is loaded yet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduledListSheet(
    items: List<ScheduledItem>,
    onDismiss: () -> Unit,
    onCancel: (ScheduledItem) -> Unit,
    loading: Boolean = false,
) {
    val extended = MaterialTheme.extended
    val primary = MaterialTheme.colorScheme.primary
    // With skipPartiallyExpanded set to true, the sheet opens straight to full height instead of
    // stopping at a half-height state first.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val haptics = rememberChatHaptics()
    // Both labels are resolved here and passed down to the content as plain strings.
    val todayLabel = tr("chat.date.today", "Today")
    val tomorrowLabel = tr("chat.date.tomorrow", "Tomorrow")

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = extended.cardElevated,
    ) {
        // The same onDismiss handles the sheet's own dismiss request and is also passed to the
        // content, so both routes end in one callback.
        ScheduledListSheetContent(
            colors = extended,
            loading = loading,
            items = items,
            today = todayLabel,
            tomorrow = tomorrowLabel,
            primary = primary,
            haptics = haptics,
            onCancel = onCancel,
            onDismiss = onDismiss,
        )
    }
}
