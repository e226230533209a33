/*
 * Stores a composable lambda that draws a white rounded close icon with a translated accessibility
 * label.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.ralvavik.school.localization.tr

internal val chatBubbleCloseIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Close,
        contentDescription = tr("m2.d3d2e617", "Close"),
        tint = Color.White
    )
}
