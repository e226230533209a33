/*
 * Renders one chip inside a lazy list item that shows whether state.onlyExtra is on and calls
 * viewModel.toggleOnlyExtra when tapped.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.baGreen
import com.ralvavik.school.localization.tr

/**
 * The "has other schools" toggle chip, accented in [baGreen].
 */
@Composable
fun LazyItemScope.OnlyExtraChip(
    state: SchoolAccessUiState,
    viewModel: SchoolAccessViewModel,
) {
    // Arguments are positional: the translated label with its English fallback, the on/off flag,
    // the click handler, then the icon; only accent is named.
    BaChip(
        tr("saccess.only_extra", "Has other schools"),
        state.onlyExtra,
        viewModel::toggleOnlyExtra,
        Icons.Rounded.VerifiedUser,
        accent = baGreen,
    )
}
