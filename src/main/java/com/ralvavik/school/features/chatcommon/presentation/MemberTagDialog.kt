/*
 * Shows a dialog for setting, changing or clearing a member's text tag, and reports the result
 * through onSave. Local tag state starts from initial, and its trimmed form drives the Save
 * button, the chip highlighting and the saved value. Save passes the trimmed text. Remove passes
 * an empty string. Both call onSave before onDismiss. Tapping a suggestion chip replaces the field
 * text with that chip, and tapping the selected chip clears it.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Label
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/** Maximum number of characters accepted for a member tag. */
const val MEMBER_TAG_MAX = 40

/**
 * Tag editor: a single free-form text field, with optional tappable
 * suggestions that seed the input. Tags are per-group.
 */
@Composable
fun MemberTagDialog(
    initial: String?,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
    suggestions: List<String> = emptyList(),
) {
    val ext = MaterialTheme.extended
    val primary = MaterialTheme.colorScheme.primary
    val haptics = rememberChatHaptics()
    // Keyed on initial, so a new initial while the dialog is open discards the edit and resets the
    // field. A null initial starts the field empty.
    var tag by remember(initial) { mutableStateOf(initial ?: "") }
    // Save is enabled only when this is non-empty and differs from the trimmed initial. For
    // example, initial "Teacher" with input " Teacher " leaves Save disabled.
    val trimmed = tag.trim()
    // Defaults if the caller didn't supply any. English text is the fallback.
    val defaults = listOf(
        tr("chat.tag.suggest.teacher", "Teacher"),
        tr("chat.tag.suggest.parent", "Parent"),
        tr("chat.tag.suggest.rep", "Class rep"),
        tr("chat.tag.suggest.assistant", "Assistant"),
    )
    // Caller suggestions replace the defaults entirely rather than merging with them. Blank
    // entries are dropped and duplicates removed, so ["Parent", "", "Parent"] gives one chip. If
    // every caller suggestion is blank, chips ends up empty and the defaults are not used.
    val chips = (if (suggestions.isNotEmpty()) suggestions else defaults)
        .filter { it.isNotBlank() }.distinct()

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { haptics.tap(); onSave(trimmed); onDismiss() },
                enabled = trimmed.isNotEmpty() && trimmed != initial?.trim()
            ) { Text(tr("save", "Save"), fontWeight = FontWeight.Medium) }
        },
        dismissButton = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (!initial.isNullOrBlank()) {
                    // An empty string is how a cleared tag is reported. This button appears only
                    // when initial has non-blank content.
                    TextButton(onClick = { haptics.tap(); onSave(""); onDismiss() }) {
                        Text(tr("remove", "Remove"), color = ext.danger)
                    }
                } else {
                    // Closes the dialog without calling onSave.
                    TextButton(onClick = onDismiss) {
                        Text(tr("cancel", "Cancel"), color = ext.inkSub)
                    }
                }
            }
        },
        icon = {
            Icon(Icons.Rounded.Label, contentDescription = null,
                modifier = Modifier.size(26.dp), tint = primary)
        },
        title = {
            Text(
                if (!initial.isNullOrBlank()) tr("chat.tag.edit", "Edit tag")
                else tr("chat.tag.add", "Add tag"),
                color = ext.inkStrong, fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column(Modifier.fillMaxWidth()) {
                Text(tr("chat.tag.hint", "Shown next to the member's name in this group."),
                    color = ext.inkSub, fontSize = 12.sp)
                Spacer(Modifier.height(10.dp))
                // The length limit is checked on the raw input before newlines are removed. A
                // 41-character change is ignored and the field keeps its old value, even if
                // removing a newline would bring it to 40. The counter shows the untrimmed length
                // and turns to the danger colour at exactly 40.
                OutlinedTextField(
                    value = tag,
                    onValueChange = {
                        if (it.length <= MEMBER_TAG_MAX) tag = it.replace("\n", "")
                    },
                    placeholder = {
                        Text(tr("chat.tag.placeholder", "e.g. Headteacher"), color = ext.inkHint)
                    },
                    supportingText = {
                        Text("${tag.length}/$MEMBER_TAG_MAX",
                            color = if (tag.length == MEMBER_TAG_MAX) ext.danger else ext.inkHint)
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = ext.inkStrong,
                        unfocusedTextColor = ext.inkStrong,
                        cursorColor = primary,
                        focusedBorderColor = primary,
                        unfocusedBorderColor = ext.glassBorder
                    ),
                    modifier = Modifier.fillMaxWidth()
                )
                // The spacer and chip row are left out entirely when there is nothing to suggest.
                if (chips.isNotEmpty()) {
                    Spacer(Modifier.height(6.dp))
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        chips.forEach { s ->
                            val sel = s == trimmed
                            // Selection compares the chip with the trimmed input, so "  Parent "
                            // highlights the Parent chip.
                            Box(
                                modifier = Modifier
                                    .padding(vertical = 2.dp)
                                    .clip(RoundedCornerShape(20.dp))
                                    .background(if (sel) primary.copy(alpha = 0.14f) else ext.avatarPlaceholderBg)
                                    .border(1.dp,
                                        if (sel) primary.copy(alpha = 0.55f) else ext.glassBorder,
                                        RoundedCornerShape(20.dp))
                                    .clickable {
                                        haptics.selection()
                                        // A chip sets the whole field to its text, replacing any
                                        // typed input. This can exceed MEMBER_TAG_MAX, because the
                                        // limit is applied only in onValueChange.
                                        tag = if (sel) "" else s
                                    }
                                    .padding(horizontal = 10.dp, vertical = 6.dp)
                            ) {
                                Text(s,
                                    color = if (sel) primary else ext.inkStrong,
                                    fontSize = 12.sp, fontWeight = FontWeight.Medium)
                            }
                        }
                    }
                }
            }
        },
        containerColor = ext.cardElevated
    )
}
