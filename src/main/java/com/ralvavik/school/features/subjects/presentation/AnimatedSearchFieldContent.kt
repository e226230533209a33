/*
 * Builds the search-field content for an AnimatedVisibilityScope. It binds the subjects search
 * field two-way to the caller's shared query state and pads it by the given side padding. When it
 * enters composition, it moves input focus to the field through the supplied FocusRequester.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// ═══════════════════════════════════════════════════════════════════════════
//  SEARCH FIELD
// ═══════════════════════════════════════════════════════════════════════════

internal fun AnimatedSearchFieldContent(
    searchFocus: FocusRequester,
    sidePadding: Dp,
    query: MutableState<String>
): @Composable AnimatedVisibilityScope.() -> Unit = {
    SubjectsSearchField(
        query = query.value,
        onQueryChange = { query.value = it },
        focusRequester = searchFocus,
        modifier = Modifier.padding(horizontal = sidePadding, vertical = 8.dp)
    )
    // Focus the field as soon as it appears
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once each time the content enters composition, such as every
        // time the field is shown again, and not on recomposition.
        searchFocus.requestFocus()
    }
}
