/*
 * Draws the microphone glyph for the chat composer's voice button: a 20dp rounded mic icon tinted
 * with the theme's inkMid color, its accessibility label resolved through tr.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * Private at top level, so only code in this file can call it; the caller passes ExtendedColors so
 * the tint follows the active theme.
 */
@Composable
private fun ChatComposerMicIcon(ext: ExtendedColors) = Icon(
    imageVector = Icons.Rounded.Mic,
    contentDescription = tr("chat.voice", "voice"),
    modifier = Modifier.size(20.dp),
    tint = ext.inkMid
)
