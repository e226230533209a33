/*
 * Renders an icon button with a back arrow that runs the supplied callback on click. The icon's
 * content description goes through the localization function t, so screen readers hear a
 * translated label.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

import com.ralvavik.school.localization.t

private class BackButtonContent(private val onBack: () -> Unit) {
    @Composable operator fun invoke() {
        IconButton(
            onClick = onBack,
            content = {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = t("Back"),
                )
            }
        )
    }
}
