/*
 * Shows a pending toast once, then clears it from the view model state so it is not shown again.
 */
package com.ralvavik.school.features.chat.presentation

import android.content.Context
import android.widget.Toast

internal fun showSavedMessagesToast(toastText: String?, context: Context, vm: SavedMessagesViewModel) {
    if (toastText != null) { Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show(); vm._state.value = vm._state.value.copy(toast = null) }
}
