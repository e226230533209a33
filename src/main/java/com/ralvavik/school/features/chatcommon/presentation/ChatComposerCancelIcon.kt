/*
 * Stores a composable lambda that draws a 20 dp rounded delete icon in the danger color, labelled
 * "Cancel" for accessibility.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

/**
 * Both the key and the default text given to tr are "Cancel", and the size modifier replaces the
 * Material3 Icon's 24 dp default.
 */
internal val chatComposerCancelIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Delete,
        contentDescription = tr("Cancel", "Cancel"),
        modifier = Modifier.size(20.dp),
        tint = ChatTokens.danger
    )
}
