/*
 * Label for the delete-group action, drawn in the Material colour scheme's error colour. The
 * RowScope receiver limits it to row content.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ralvavik.school.localization.tr

@Composable
internal fun RowScope.GroupRoomDeleteLabel() {
    Text(tr("chat.group.delete", "Delete group"), color = MaterialTheme.colorScheme.error)
}
