/*
 * Renders an intro line and a search bar inside one lazy list item. The bar displays state.query
 * and passes each text edit to viewModel.setQuery, so what it shows comes from the UI state.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.transportcommon.presentation.BaSearchBar
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * Intro copy + search bar, shown as a list item.
 */
@Composable
fun LazyItemScope.SearchBarItem(
    colors: ExtendedColors,
    state: SchoolAccessUiState,
    viewModel: SchoolAccessViewModel,
) {
    // The intro text uses 20dp horizontal padding, which is wider than the search bar's 14dp, so
    // the text sits further in than the bar.
    Text(
        tr(
            "saccess.intro",
            "Choose a user to decide which schools they can open, besides their home school.",
        ),
        modifier = Modifier.padding(horizontal = 20.dp),
        color = colors.inkSub,
        fontSize = 12.sp,
    )

    // This 12dp spacer is the only gap between the intro text and the search bar.
    Spacer(Modifier.height(12.dp))

    // Search
    BaSearchBar(
        state.query,
        tr("saccess.search", "Search name or code…"),
        viewModel::setQuery,
        Modifier.padding(horizontal = 14.dp),
    )
}
