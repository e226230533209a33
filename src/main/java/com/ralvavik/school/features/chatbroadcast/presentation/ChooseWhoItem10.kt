/*
 * Renders a wrapping row of chips for choosing a broadcast audience: one chip per saved list in
 * composerState.lists, plus a "save this list" chip shown only while the current audience is not
 * empty. Tapping a saved chip passes that list to composerViewModel.toggleList, and holding it
 * opens a confirmation dialog whose confirm button calls deleteList. The save chip does not save
 * anything itself; it only sets the shared namingDelegate flag to true for whatever observes it.
 * Each saved chip keeps its own dialog-visibility flag through remember inside the loop.
 */
package com.ralvavik.school.features.chatbroadcast.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * Saved-list chips and the "save this list" chip, laid out in a flow row.
 */
internal class ChooseWhoItem10(
    private val composerState: BroadcastComposerState,
    private val extendedColors: ExtendedColors,
    private val composerViewModel: BroadcastComposerViewModel,
    private val namingDelegate: MutableState<Boolean>,
) {
    /**
     * FlowRow is experimental in Compose foundation, so this opt-in is required to call it.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val composerState = composerState
        val extendedColors = extendedColors
        val composerViewModel = composerViewModel
        val namingDelegate = namingDelegate
        // Chips are placed left to right and wrap onto a new line when the row is full, with an
        // 8dp gap between chips and between lines.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Saved lists — star chips. Hold to remove.
            composerState.lists.forEach { list ->
                val confirmDelete = remember { mutableStateOf(false) }
                // The clip comes before background so the 16% gold tint follows the 12dp rounded
                // corners. combinedClickable separates a tap, which toggles the list, from a long
                // press, which only raises the delete prompt. Because padding comes after the
                // click handler, the padded area also responds to touches.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(extendedColors.gold.copy(alpha = 0.16f), RectangleShape)
                        .combinedClickable(
                            onLongClick = { confirmDelete.value = true },
                            onClick = { composerViewModel.toggleList(list) },
                        )
                        .padding(horizontal = 12.dp, vertical = 7.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // maxLines = 1 keeps a long list name from making this chip taller than the
                    // others in its row.
                    Text(
                        text = "\u2605 ${list.name}",
                        color = extendedColors.inkStrong,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                    )
                }
                // The dialog is composed only while this chip's flag is true. Dismissing it by
                // tapping outside or pressing back resets the flag without deleting anything.
                if (confirmDelete.value) {
                    AlertDialog(
                        onDismissRequest = { confirmDelete.value = false },
                        confirmButton = {
                            TextButton(onClick = { confirmDelete.value = false; composerViewModel.deleteList(list) }) {
                                // The flag is cleared before deleteList is called, so the dialog
                                // closes when the list is removed.
                                Text(tr("chat.bc.delete_list", "Delete"))
                            }
                        },
                        dismissButton = {
                            TextButton(onClick = { confirmDelete.value = false }) {
                                Text(tr("common.cancel", "Cancel"))
                            }
                        },
                        title = { Text(list.name, fontWeight = FontWeight.SemiBold) },
                    )
                }
            }
            // Save the current group as a reusable list.
            if (!composerState.audience.isEmpty()) {
                // The save chip uses a border instead of a fill, which sets it apart from the
                // saved-list chips. Its click only sets namingDelegate to true, so the naming and
                // saving happen wherever that flag is read.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .border(1.dp, extendedColors.glassBorder, RoundedCornerShape(12.dp))
                        .clickable { namingDelegate.value = true }
                        .padding(horizontal = 12.dp, vertical = 7.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // This text has no maxLines limit, unlike the saved-list chips.
                    Text(
                        text = "+ ${tr("chat.bc.save_list", "Save this list")}",
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}
