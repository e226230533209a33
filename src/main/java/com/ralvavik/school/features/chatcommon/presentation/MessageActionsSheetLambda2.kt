/*
 * Renders the confirm button of the "delete all" prompt in the message actions sheet. Tapping it
 * clears the shared confirmDeleteAll flag, then passes the deletion of m through actions.onDelete
 * to perform, together with scope, sheet and onDismiss.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import kotlinx.coroutines.CoroutineScope

internal class MessageActionsSheetLambda2(
    private val scope: CoroutineScope,
    private val sheet: SheetState,
    private val onDismiss: () -> Unit,
    private val actions: BubbleActions,
    private val m: UiMessage,
    private val confirmDeleteAll: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Confirms "delete all": closes the prompt, then deletes the message for everyone.
        val onConfirm = remember(scope, sheet, onDismiss, actions, m) {
            {
                // The flag is reset before perform runs, so the prompt state is cleared even if
                // the deletion itself does nothing.
                confirmDeleteAll.value = false
                perform(scope, onDismiss, sheet) {
                    // onDelete is nullable. When it is null, no deletion happens, but the prompt
                    // still closes and perform is still called.
                    actions.onDelete?.invoke(m, true)
                }
            }
        }
        TextButton(onClick = onConfirm) {
            Text(
                text = tr("chat.action.deleteAll.confirm", "Hepsini sil?"),
                style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
