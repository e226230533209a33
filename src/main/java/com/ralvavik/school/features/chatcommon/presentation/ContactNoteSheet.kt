/*
 * Shows a modal bottom sheet where the user edits, saves or removes a note of at most 500
 * characters. The edited text lives in local state seeded from initial, and Save is enabled only
 * when the trimmed text differs from the trimmed initial value. Save and Remove both go through
 * the local finish helper, which plays a haptic tap, animates the sheet closed in a coroutine, and
 * then calls onSave with the trimmed value followed by onDismiss. The close icon, a swipe down or
 * a tap outside the sheet calls only onDismiss, so edits are discarded.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Note
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.launch

/**
 * Length cap on the note. onValueChange enforces it by rejecting edits, and the character counter
 * shows it as the limit.
 */
private const val NOTE_MAX = 500

/**
 * Bottom sheet for editing a private note about a contact.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactNoteSheet(
    initial: String,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    val colors = MaterialTheme.extended
    val primary = MaterialTheme.colorScheme.primary
    // Skipping the partially expanded state makes the sheet open at full height, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val haptics = rememberChatHaptics()

    // The state is keyed on initial, so if the caller passes a different initial value, any
    // unsaved edits are replaced by that value.
    var text by remember(initial) { mutableStateOf(initial) }
    // Both sides are trimmed, so whitespace-only edits do not count as changes. For example, "abc
    // " against "abc" leaves dirty false and Save disabled.
    val dirty = text.trim() != initial.trim()

    // Hides the sheet (ignoring failures), then saves the trimmed value and dismisses.
    fun finish(value: String) {
        haptics.tap()
        // hide() suspends while the animation runs, so it is launched in the remembered scope.
        // onSave and onDismiss run only after hide() returns or throws.
        scope.launch {
            // runCatching swallows any exception from hide(), including cancellation, so the save
            // and dismiss still happen if the animation is interrupted.
            runCatching { sheetState.hide() }
            onSave(value.trim())
            onDismiss()
        }
    }

    // Swiping down or tapping the scrim calls onDismiss directly, without saving.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = colors.cardElevated,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Rounded.Note, null, Modifier.size(20.dp), tint = colors.gold)
                Spacer(Modifier.width(8.dp))
                Text(
                    tr("chat.note.title", "Private note"),
                    modifier = Modifier.weight(1f),
                    color = colors.inkStrong,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Closes without saving, just like the outside dismissal.
                RoundIconButton(Icons.Rounded.Close, onDismiss, colors.inkMid)
            }
            HorizontalDivider(color = colors.glassBorder)
            Text(
                tr("chat.note.hint", "Only you can see this note."),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                color = colors.inkSub,
                fontSize = 12.sp,
            )
            OutlinedTextField(
                value = text,
                onValueChange = { if (it.length <= NOTE_MAX) text = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 96.dp)
                    .padding(horizontal = 20.dp),
                placeholder = {
                    Text(
                        tr("chat.note.placeholder", "e.g. pickup person, allergies, special instructions"),
                        color = colors.inkHint,
                    )
                },
                singleLine = false,
                maxLines = 8,
                minLines = 3,
                shape = RoundedCornerShape(14.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = colors.inkStrong,
                    unfocusedTextColor = colors.inkStrong,
                    cursorColor = primary,
                    focusedBorderColor = primary,
                    unfocusedBorderColor = colors.glassBorder,
                ),
            )
            // The counter counts the untrimmed text, so leading and trailing spaces count toward
            // the 500 limit even though they are trimmed on save.
            Text(
                "${text.length}/$NOTE_MAX",
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = 4.dp, end = 24.dp),
                color = colors.inkHint,
                fontSize = 11.sp,
            )
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Remove appears only when the existing note has non-whitespace content. It passes
                // an empty string to onSave, which is the same result as clearing the field and
                // pressing Save.
                if (initial.isNotBlank()) {
                    TextButton(onClick = { finish("") }) {
                        Text(tr("action.remove", "Remove"))
                    }
                }
                // The weighted spacer pushes Save to the right edge whether or not Remove is
                // shown.
                Spacer(Modifier.weight(1f))
                // Save sends the current text, which finish trims. The button is disabled until
                // dirty becomes true.
                Button(
                    onClick = { finish(text) },
                    enabled = dirty,
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.buttonColors(containerColor = primary),
                ) { Text(tr("action.save", "Save"), fontWeight = FontWeight.Bold) }
            }
        }
    }
}
