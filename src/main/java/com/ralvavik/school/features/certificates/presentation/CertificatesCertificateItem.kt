/*
 * Renders one certificate row in the lazy list: it reads the certificate at the given index from
 * the shared UI state and opens that certificate's PDF through the given context when tapped.
 */
package com.ralvavik.school.features.certificates.presentation

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.CertificatesCertificateItem(
    index:   Int,
    s:       State<CertificatesUiState>,
    context: Context,
) {
    // The index must be within items, or this lookup throws.
    val c = s.value.items[index]
    // Items come after the hero card and section header in the stagger order
    StaggerIn(index + 2, 60) {
        // idx is one-based, so the row at index 0 is numbered 1.
        CertificateCard(
            certificate = c,
            idx         = index + 1,
            onOpen      = { openPdf(context, c.pdfUrl) },
            modifier    = Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
        )
    }
}
