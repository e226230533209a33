/*
 * Shows a fixed set of 36 emojis in a modal bottom sheet, six to a row. Each tap passes that emoji
 * to onPick and leaves the sheet open. Only the sheet's own dismiss request reaches onDismiss.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The list order is the grid order. 36 entries across 6 columns make 6 rows.
 */
private val emojis = listOf(
    "😀", "😂", "🤣", "😊", "😍", "😘", "😎", "🤔", "😅", "😢", "😭", "😡",
    "👍", "👎", "👏", "🙏", "💪", "👌", "✌️", "🤝", "❤️", "💔", "🔥", "⭐",
    "🎉", "✅", "❌", "❓", "📚", "✏️", "📝", "🏫", "⏰", "📅", "☕", "🌹",
)

/** A sheet of emojis; a tap hands the emoji to [onPick] and leaves the sheet open. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmojiSheet(onDismiss: () -> Unit, onPick: (String) -> Unit) {
    // Picking never calls onDismiss, so the caller must close the sheet itself if it wants to.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // The height is fixed at 280dp, so rows beyond that height scroll inside the grid.
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            modifier = Modifier.fillMaxWidth().height(280.dp).padding(horizontal = 12.dp),
        ) {
            // The string is handed on exactly as it is listed here.
            items(emojis) { e ->
                Text(
                    e,
                    fontSize = 28.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.clickable { onPick(e) }.padding(8.dp),
                )
            }
        }
    }
}
