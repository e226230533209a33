/*
 * Draws one tappable row in a lazy list of forward targets, showing the target's avatar, its name
 * and a subtitle line, plus a circular check mark in multi-select mode. The row takes its target
 * from items by index and works out whether it is selected from the shared picked list. Because
 * picked is snapshot state, any change to it recomposes the rows that read it. All click handling
 * is handed to forwardPickerClick, which gets the mode, the target, the picked list, haptics, the
 * coroutine scope, the sheet state and both callbacks.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.ui.theme.ExtendedColors

import kotlinx.coroutines.CoroutineScope

/** One row of the forward-pick sheet: avatar + name (selectable, optional circular check). */
@Composable
internal fun LazyItemScope.ForwardPickerItem(
    index: Int,
    items: List<ForwardTarget>,
    picked: SnapshotStateList<ForwardTarget>,
    multi: Boolean,
    haptics: ChatHaptics,
    scope: CoroutineScope,
    sheet: SheetState,
    onPick: (ForwardTarget) -> Unit,
    onDismiss: () -> Unit,
    ext: ExtendedColors,
) {
    // index must lie within items, or this lookup throws IndexOutOfBoundsException.
    val target = items[index]
    // A target counts as picked when any entry has the same forwardPickerSheetKey(), not when the
    // objects are equal. Reading picked here makes the row recompose when the list changes. The
    // scan is linear in the size of picked, and it runs for every row.
    val selected = picked.any { it.forwardPickerSheetKey() == target.forwardPickerSheetKey() }

    // clickable and background come before padding, so the tap area and the 8% primary tint both
    // cover the whole row, padding included.
    Row(
        Modifier.fillMaxWidth()
            .clickable(
                onClick = forwardPickerClick(
                    multi, target, picked, haptics, scope, onPick, onDismiss, sheet,
                ),
            )
            .background(
                if (selected) MaterialTheme.colorScheme.primary.copy(alpha = 0.08f)
                else Color.Transparent,
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The kind-based brush and icon are passed as the avatar's fallback along with imageUrl,
        // which may be null.
        ChatAvatar(
            target.imageUrl,
            target.name,
            size = 44.dp,
            fallback = target.kind.forwardBrush(),
            fallbackIcon = target.kind.forwardIcon(),
        )
        Spacer(Modifier.width(12.dp))

        // weight(1f) gives the text column only the width that is left. A long name is then cut
        // with an ellipsis instead of pushing the check circle out of the row.
        Column(Modifier.weight(1f)) {
            Text(
                target.name,
                color = ext.inkStrong,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // If subtitle is null, a label derived from kind is shown instead.
            val sub = target.subtitle ?: target.kind.forwardKindLabel()
            Text(
                sub,
                color = ext.inkSub,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }

        // Only multi mode shows the check circle. In single mode the tint is the only sign of
        // selection.
        if (multi) {
            Spacer(Modifier.width(10.dp))
            // The circle is clipped before the fill so the fill stays round. A selected circle is
            // filled and outlined in primary, and an unselected one shows only a glassBorder
            // outline.
            Box(
                Modifier.size(24.dp).clip(CircleShape)
                    .background(
                        if (selected) MaterialTheme.colorScheme.primary else Color.Transparent,
                    )
                    .border(
                        1.5.dp,
                        if (selected) MaterialTheme.colorScheme.primary else ext.glassBorder,
                        CircleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                if (selected) {
                    Icon(
                        Icons.Rounded.Check,
                        null,
                        Modifier.size(15.dp),
                        tint = Color.White,
                    )
                }
            }
        }
    }
}
