/*
 * Builds the body of the message actions sheet as one column. It can hold a reaction picker, a
 * short preview of the message text, one clickable row per SheetAction, and a fallback line when
 * nothing can be done. Picking a reaction and tapping a normal action both go through perform with
 * scope, sheet and onDismiss. The "open all" control only sets the shared emojiOpen flag. A
 * deleted message loses both the picker and the preview.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors
import kotlinx.coroutines.CoroutineScope

internal class MessageActionsSheetLambda4(
    private val actions: BubbleActions,
    private val deleted: Boolean,
    private val scope: CoroutineScope,
    private val sheet: SheetState,
    private val onDismiss: () -> Unit,
    private val m: UiMessage,
    private val myReaction: String?,
    private val quickEmojis: List<String>,
    private val items: List<SheetAction>,
    private val ext: ExtendedColors,
    private val emojiOpen: MutableState<Boolean>,
    private val haptics: ChatHaptics
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 24.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Reading onReact into a local lets the null check smart-cast it, and the lambda below
            // then captures that same non-null reference.
            val onReact = actions.onReact
            if (onReact != null && !deleted) {
                val onPick = remember(scope, sheet, onDismiss, onReact, m) {
                    { emoji: String ->
                        perform(scope, onDismiss, sheet) {
                            onReact.invoke(m, emoji)
                        }
                    }
                }
                // There are no keys, so this lambda is created once and reused; it only writes to
                // the shared emojiOpen state.
                val onOpenAll = remember {
                    { emojiOpen.value = true }
                }
                ReactionPicker(
                    onPick = onPick,
                    onOpenAll = onOpenAll,
                    modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 8.dp),
                    myReaction = myReaction,
                    quickEmojis = quickEmojis
                )
                // The divider goes between the picker and the action rows, so it is drawn only
                // when at least one row follows.
                if (items.isNotEmpty()) {
                    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = ext.glassBorder)
                }
            }
            // Bubble preview of the message text.
            val preview = m.text
            // The preview is skipped for null, empty or whitespace-only text and for deleted
            // messages, and is cut to two lines with an ellipsis.
            if (!preview.isNullOrBlank() && !deleted) {
                Text(text = preview, modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp), color = ext.inkHint, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            for (action in items) {
                // This remember is called inside the loop and keyed on the action, so each row
                // keeps its own click handler across recompositions.
                val onRowClick = remember(haptics, action, scope, sheet, onDismiss) {
                    {
                        haptics.tap()
                        // Actions marked keepOpen run directly and leave the sheet showing; all
                        // other actions are handed to perform along with onDismiss and sheet.
                        if (action.keepOpen) action.onClick() else perform(scope, onDismiss, sheet, action.onClick)
                    }
                }
                val rowModifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable(onClick = onRowClick).padding(horizontal = 20.dp, vertical = 13.dp)
                Row(modifier = rowModifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // An action's tint, when set, colours both the icon and the label; otherwise
                    // the icon uses inkMid and the label inkStrong.
                    Icon(imageVector = action.icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = action.tint ?: ext.inkMid)
                    Spacer(modifier = Modifier.width(16.dp))
                    Text(text = action.label, color = action.tint ?: ext.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                }
            }
            // This is the reverse of the picker condition above combined with an empty list. For
            // example, a deleted message with no items shows this text, while an undeleted message
            // with onReact set shows the picker instead.
            if (items.isEmpty() && (actions.onReact == null || deleted)) {
                Text(text = tr("chat.action.none", "No actions available"), modifier = Modifier.fillMaxWidth().padding(20.dp), color = ext.inkHint, fontSize = 13.sp)
            }
        }
    }
}
