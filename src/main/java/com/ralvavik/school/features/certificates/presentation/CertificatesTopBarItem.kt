/*
 * Renders the list's top bar, passing back navigation through and wiring its refresh action to the
 * view model.
 */
package com.ralvavik.school.features.certificates.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.CertificatesTopBarItem(
    onBack:    () -> Unit,
    viewModel: CertificatesViewModel,
    s:         State<CertificatesUiState>,
) {
    // With loading true and 3 items the bar shows refreshing, but with 0 items it does not.
    TopBar(
        // Only a background refresh when certificates are already shown
        isRefreshing = s.value.loading && s.value.items.isNotEmpty(),
        onBack       = onBack,
        onRefresh    = viewModel::refresh,
    )
}
