/*
 * Shows the error block for a failed load, with retry wired to the view model's refresh.
 */
package com.ralvavik.school.features.certificates.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.CertificatesErrorItem(
    viewModel: CertificatesViewModel,
    s:         State<CertificatesUiState>,
) {
    // The non-null assertion throws if this item is composed while errorCode is null.
    ErrorBlock(errorCode = s.value.errorCode!!, onRetry = viewModel::refresh)
}
