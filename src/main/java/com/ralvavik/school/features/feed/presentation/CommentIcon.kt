/*
 * Renders a 24dp outlined chat-bubble icon in the strong ink color, as a composable lambda object
 * that can fill an icon slot.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChatBubbleOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.ui.theme.ExtendedColors

internal class CommentIcon(
    private val ext: ExtendedColors,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // contentDescription is null, so accessibility services skip this icon, and any label has
        // to be set on the enclosing control.
        Icon(
            imageVector = Icons.Rounded.ChatBubbleOutline,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = ext.inkStrong,
        )
    }
}
