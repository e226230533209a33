/*
 * Renders the section header between the hero and the certificate rows, with fixed gaps above and
 * below and the certificate count beside the localized label.
 */
package com.ralvavik.school.features.certificates.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

@Composable
internal fun LazyItemScope.CertificatesSectionItem(s: State<CertificatesUiState>) {
    Spacer(Modifier.height(18.dp))
    StaggerIn(1) {
        // Stagger position 1 places the header after the hero (0) and before the first row (2).
        SectionHeader(label = tr("certificates.section_my", "MY CERTIFICATES"), total = s.value.items.size)
    }
    Spacer(Modifier.height(8.dp))
}
