/*
 * Turns a form outcome into a toast and, after a save, a delayed return. A Saved event bumps the
 * refresh bus, picks a toast by its inserted and skipped counts, suspends for a while, then calls
 * onBack. A Failed event maps its message to one of the passed-in texts and shows an error toast
 * without leaving.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import androidx.compose.runtime.MutableState

internal suspend fun handleFormEvent(
    event: FormEvent,
    savedLabel: String,
    skippedLabel: String,
    noneSavedMsg: String,
    errNetMsg: String,
    errServerMsg: String,
    errSelectMsg: String,
    toast: MutableState<ToastInfo>,
    onBack: () -> Unit
) {
    when (event) {
        is FormEvent.Saved -> {
            // Bumped before any branch, so listeners refresh even when nothing was inserted.
            SalaryAdjustmentRefreshBus.bump()
            when {
                // This check runs first, so 0 inserted with 3 skipped shows the warning rather
                // than the skipped count.
                event.insertedCount == 0 -> {
                    toast.value = ToastInfo(ToastKind.Warn, noneSavedMsg)
                    kotlinx.coroutines.delay(1700)
                    onBack()
                }
                event.skippedCount > 0 -> {
                    // With 5 inserted and 2 skipped, this reads savedLabel, 5, a dot, 2, then
                    // skippedLabel.
                    toast.value =
                        ToastInfo(
                            ToastKind.Success,
                            "$savedLabel ${event.insertedCount} · ${event.skippedCount} $skippedLabel"
                        )
                    kotlinx.coroutines.delay(1400)
                    onBack()
                }
                else -> {
                    toast.value = ToastInfo(ToastKind.Success, "$savedLabel (${event.insertedCount})")
                    kotlinx.coroutines.delay(450)
                    onBack()
                }
            }
        }
        is FormEvent.Failed -> {
            val msg = event.message
            // Hide technical or overly long messages behind generic texts
            val pretty = when {
                msg == "select_employees" -> errSelectMsg
                // Checks run in order, so a 120-character message containing timeout gets
                // errNetMsg, not errServerMsg.
                msg.contains("network", true) ||
                    msg.contains("timeout", true) ||
                    msg.contains("host", true) -> errNetMsg
                msg.length > 80 ||
                    msg.contains("SQL", true) ||
                    msg.contains("constraint", true) ||
                    msg.contains("Exception", true) -> errServerMsg
                else -> msg
            }
            toast.value = ToastInfo(ToastKind.Error, pretty)
        }
    }
}
