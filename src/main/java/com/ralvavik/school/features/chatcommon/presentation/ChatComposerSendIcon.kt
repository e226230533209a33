/*
 * Draws the white 20dp send glyph for the chat composer in two forms: a function that switches
 * icons with the editing state, and a fixed lambda that always shows the upward arrow. Both
 * resolve the same "common.send" label.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

/**
 * While editing, the icon is a check mark instead of the arrow, so confirming an edit looks
 * different from sending a new message. The function is file-private.
 */
@Composable
private fun ChatComposerSendIcon(isEditing: Boolean) = Icon(
    imageVector = if (isEditing) Icons.Rounded.Check else Icons.Rounded.ArrowUpward,
    contentDescription = tr("common.send", "Send"),
    modifier = Modifier.size(20.dp),
    tint = Color.White
)

/**
 * Being typed as a composable lambda lets it be passed straight into slot parameters across the
 * module. It takes no editing flag, so it always shows the arrow.
 */
internal val chatComposerSendIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.ArrowUpward,
        contentDescription = tr("common.send", "Send"),
        modifier = Modifier.size(20.dp),
        tint = Color.White
    )
}
