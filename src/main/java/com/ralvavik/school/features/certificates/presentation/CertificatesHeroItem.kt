/*
 * Renders the hero item at the top of the list: a small gap, then a card showing how many
 * certificates are loaded.
 */
package com.ralvavik.school.features.certificates.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.CertificatesHeroItem(s: State<CertificatesUiState>) {
    Spacer(Modifier.height(6.dp))
    // Stagger position 0 animates the hero before the section header (1) and the certificate rows
    // (2 onward).
    StaggerIn(0) {
        HeroCard(
            total    = s.value.items.size,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }
}
