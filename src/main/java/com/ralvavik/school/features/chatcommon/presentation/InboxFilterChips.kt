/*
 * Draws one pill for each InboxFilter value, in enum order, followed by optional trailing content
 * in the same row. A pill is filled when its value equals active and outlined otherwise. A tap
 * only reports its value through onSelect, so the caller must pass the new active value back in.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

/**
 * The All / Unread / Archived strip above an inbox. [counts] holds the badge of each chip (a
 * missing entry shows none); [trailing] is drawn after the chips.
 */
@Composable
fun InboxFilterChips(
    active: InboxFilter,
    counts: Map<InboxFilter, Int>,
    onSelect: (InboxFilter) -> Unit,
    trailing: (@Composable () -> Unit)? = null,
) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The when below has no else branch, so a new enum value needs its own label here.
        InboxFilter.entries.forEach { f ->
            val label = when (f) {
                InboxFilter.ALL -> tr("chat.filter.all", "All")
                InboxFilter.UNREAD -> tr("chat.filter.unread", "Unread")
                InboxFilter.ARCHIVED -> tr("chat.filter.archived", "Archived")
            }
            // A missing entry, zero or a negative count shows the bare label. For example, counts
            // of {UNREAD: 3} give "All", "Unread 3" and "Archived".
            val n = counts[f] ?: 0
            ChatActionPill(
                label = if (n > 0) "$label $n" else label,
                color = MaterialTheme.colorScheme.primary,
                style = if (f == active) PillStyle.FILLED else PillStyle.OUTLINE,
                onClick = { onSelect(f) },
            )
        }
        // Trailing content gets the same 8dp spacing as the chips.
        trailing?.invoke()
    }
}
