/*
 * Supplies the body of a contact detail bottom sheet by showing DetailSheet for the target
 * contact. Its callbacks open external URLs, copy text with a formatted message, and dismiss the
 * sheet. Dismissing animates the sheet hidden in the given coroutine scope and clears the shared
 * sheetTarget state.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ralvavik.school.features.studentcontacts.domain.model.StudentContact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class StudentContactsSheetContent(
    private val target: StudentContact,
    private val ctx: Context,
    private val copiedTemplate: String,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val sheetTarget: MutableState<StudentContact?>,
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        DetailSheet(
            contact = target,
            onOpenUrl = remember(ctx) { { url: String -> openExternal(ctx, url) } },
            onCopy = remember(ctx, copiedTemplate) {
                { txt: String ->
                    val msg = String.format(copiedTemplate, txt)
                    // copiedTemplate is used as a format string. For example, the template "Copied
                    // %s" with txt "555" gives "Copied 555". The copied text also serves as the
                    // label.
                    copyText(ctx, label = txt, toastMsg = msg)
                }
            },
            onDismiss = remember(scope, sheetState) {
                {
                    // hide() is a suspend call, so it runs in a launched coroutine. sheetTarget is
                    // cleared immediately afterward, without waiting for the hide animation to
                    // finish.
                    scope.launch { sheetState.hide() }
                    sheetTarget.value = null
                }
            },
        )
    }
}
