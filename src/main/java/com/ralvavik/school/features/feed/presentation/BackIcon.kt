/*
 * Draws a rounded back arrow as a composable lambda object, so it can fill any `@Composable () ->
 * Unit` icon slot.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/** Back arrow icon tinted with the strong ink color. */
internal class BackIcon(val ext: ExtendedColors) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The AutoMirrored vector flips in right-to-left layouts, and the description lets screen
        // readers announce it.
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = tr("common.back", "Back"),
            tint = ext.inkStrong,
        )
    }
}
