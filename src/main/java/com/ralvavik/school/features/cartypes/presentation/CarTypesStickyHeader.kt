/*
 * Builds the header above the car type list: a search field and a horizontal row of chips that
 * read the current CarTypesUiState and send each user choice back to CarTypesViewModel. Every
 * value is read through state.value, so the header recomposes when the view model publishes new
 * state. A tap or keystroke only calls a view model method and changes nothing on screen itself.
 * The three sort chips compare against one sort field, so at most one of them is active at a time,
 * while the fourth chip filters on its own.
 */
package com.ralvavik.school.features.cartypes.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SwapVert
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.BaSearchBar
import com.ralvavik.school.features.transportcommon.presentation.baGreen
import com.ralvavik.school.localization.tr

@Composable
internal fun CarTypesStickyHeader(
    cs: ColorScheme,
    viewModel: CarTypesViewModel,
    state: State<CarTypesUiState>,
) {
    Column(Modifier.fillMaxWidth().background(cs.background).padding(top = 12.dp, bottom = 8.dp)) {
        // The field shows state.value.search, and each edit goes to setSearch, so the text only
        // changes once the view model stores it back.
        BaSearchBar(
            value = state.value.search,
            placeholder = tr("cartypes.search", "Search a type, seats or note…"),
            onValueChange = viewModel::setSearch,
            modifier = Modifier.padding(horizontal = 14.dp),
        )
        Spacer(Modifier.height(9.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                // The A–Z chip is the only one in the row that carries an icon.
                BaChip(
                    label = tr("cartypes.sort_name", "A–Z"),
                    active = state.value.sort == CarTypeSort.Name,
                    onClick = { viewModel.setSort(CarTypeSort.Name) },
                    icon = Icons.Rounded.SwapVert,
                )
            }
            item {
                BaChip(
                    label = tr("cartypes.sort_seats_high", "Most seats"),
                    active = state.value.sort == CarTypeSort.SeatsHigh,
                    onClick = { viewModel.setSort(CarTypeSort.SeatsHigh) },
                )
            }
            item {
                BaChip(
                    label = tr("cartypes.sort_seats_low", "Fewest seats"),
                    active = state.value.sort == CarTypeSort.SeatsLow,
                    onClick = { viewModel.setSort(CarTypeSort.SeatsLow) },
                )
            }
            // This chip mirrors the activeOnly flag and calls a toggle rather than passing a
            // value, so each tap flips the filter. It uses baGreen as its selected colour.
            item {
                BaChip(
                    label = tr("cartypes.active_only", "Active only"),
                    active = state.value.activeOnly,
                    onClick = viewModel::toggleActiveOnly,
                    selectedColor = baGreen,
                )
            }
        }
    }
}
