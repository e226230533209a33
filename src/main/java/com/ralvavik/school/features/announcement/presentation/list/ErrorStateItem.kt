/*
 * Shows the load-failure state as a lazy-list item: a StateView with an error icon tinted
 * AP.urgent, localized title, subtitle and button label, and a retry action wired to the view
 * model.
 */
package com.ralvavik.school.features.announcement.presentation.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.announcement.presentation.AP
import com.ralvavik.school.localization.t

private class ErrorStateItem(
    private val viewModel: AnnouncementsViewModel,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        StateView(
            icon = Icons.Rounded.ErrorOutline,
            tint = AP.urgent,
            title = t("Failed to load"),
            subtitle = t("Tap retry to try again"),
            actionLabel = t("Retry"),
            onAction = viewModel::load
        )
    }
}
