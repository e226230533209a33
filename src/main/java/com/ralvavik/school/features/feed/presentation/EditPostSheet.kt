/*
 * Renders a modal bottom sheet for editing a feed post's caption and its allow-comments setting,
 * with both held as local Compose state seeded from the given post. Each recomposition derives the
 * trimmed caption, whether anything differs from the post, and whether saving is allowed. Those
 * values drive the character counter's colour and the Save button's look and enabled state.
 * Nothing is passed back until Save is tapped, which hands the trimmed caption and the toggle to
 * onSave; Cancel and dismissing the sheet both call onDismiss.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Upper bound on the trimmed caption length. It is checked only by canSave and the counter, so the
 * text field itself does not stop input at this length.
 */
private const val CAPTION_MAX = 2000

/**
 * Sheet for editing a post's caption and its allow-comments toggle.
 *
 * Save is only enabled when something changed, the trimmed caption fits
 * [CAPTION_MAX], and the post still has a caption or media.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditPostSheet(
    post: FeedPost,
    onDismiss: () -> Unit,
    onSave: (caption: String?, allowComments: Boolean) -> Unit,
) {
    // Skipping the partially expanded state opens the sheet at full height at once, so the text
    // field and buttons are not hidden behind a half-height sheet.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val extended = MaterialTheme.extended
    // Keyed on post.id, so switching to another post resets the draft while recompositions for the
    // same post keep what was typed. A null caption starts as an empty field.
    var caption by remember(post.id) { mutableStateOf(post.caption.orEmpty()) }
    var allowComments by remember(post.id) { mutableStateOf(post.allowComments) }

    val trimmed = caption.trim()
    // Both sides are trimmed, so adding only leading or trailing spaces does not count as a
    // change. For example, an original "Hi" and a draft "Hi  " give changed false unless the
    // toggle moved.
    val changed = trimmed != (post.caption ?: "").trim() || allowComments != post.allowComments
    // Example: a post with one media item and its caption cleared gives trimmed "" and canSave
    // true. A text-only post cleared the same way cannot be saved.
    val canSave = changed && trimmed.length <= CAPTION_MAX && (trimmed.isNotEmpty() || post.mediaCount > 0)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = extended.cardElevated,
        contentColor = extended.inkStrong,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .imePadding()
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    tr("social.post.edit.title", "Edit post"),
                    color = extended.inkStrong,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                )
                // Shows the trimmed length rather than the raw length, matching the check in
                // canSave. It turns to the error colour once the limit is exceeded, as in 2001 /
                // 2000.
                Text(
                    "${trimmed.length} / $CAPTION_MAX",
                    color = if (trimmed.length > CAPTION_MAX) MaterialTheme.colorScheme.error else extended.inkHint,
                    fontSize = 11.sp,
                )
            }
            Spacer(Modifier.height(12.dp))

            OutlinedTextField(
                value = caption,
                onValueChange = { caption = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
                placeholder = { Text(tr("social.post.edit.caption_hint", "Write a caption")) },
                maxLines = 10,
            )
            Spacer(Modifier.height(12.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .clickable { allowComments = !allowComments }
                    .padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        tr("social.post.edit.allow_comments", "Allow comments"),
                        color = extended.inkStrong,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        tr("social.post.edit.allow_comments_hint", "People can reply under this post"),
                        color = extended.inkHint,
                        fontSize = 11.sp,
                    )
                }
                Spacer(Modifier.width(12.dp))
                Switch(
                    checked = allowComments,
                    onCheckedChange = { allowComments = it },
                )
            }

            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End,
            ) {
                Text(
                    tr("common.cancel", "Cancel"),
                    color = extended.inkSub,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .clickable(onClick = onDismiss)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    tr("common.save", "Save"),
                    color = if (canSave) MaterialTheme.colorScheme.onPrimary else extended.inkHint,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(if (canSave) MaterialTheme.colorScheme.primary else extended.cardMuted)
                        .clickable(enabled = canSave) { onSave(trimmed, allowComments) }
                        .padding(horizontal = 18.dp, vertical = 10.dp),
                )
            }
        }
    }
}
