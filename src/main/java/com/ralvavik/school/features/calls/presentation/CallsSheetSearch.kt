package com.ralvavik.school.features.calls.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

/** Debounced contact search for the picker; surfaces errors instead of an empty list. */
@Composable
private fun CallsSheetSearch(
    model: CallsViewModel,
    qState: MutableState<String>,
) {
    // Restarts on every query change; searchContacts cancels the prior search and debounces
    // non-blank queries.
    LaunchedEffect(qState.value) {
        model.searchContacts(qState.value)
    }
}
