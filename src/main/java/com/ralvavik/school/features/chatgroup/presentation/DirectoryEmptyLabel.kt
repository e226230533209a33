/*
 * Shows a small caption in the hint colour for a directory section with no people, with its text
 * looked up through tr under the key "chat.group.section_empty".
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

@Composable
internal fun DirectoryEmptyLabel(ext: ExtendedColors) {
    // The colour comes from the passed ExtendedColors rather than the Material theme.
    Text(
        text = tr("chat.group.section_empty", "Nobody in here"),
        color = ext.inkHint,
        fontSize = 12.sp,
        modifier = Modifier.padding(start = 14.dp, end = 0.dp, top = 2.dp, bottom = 6.dp)
    )
}
