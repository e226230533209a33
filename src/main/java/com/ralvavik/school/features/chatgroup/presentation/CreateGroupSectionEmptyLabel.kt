/*
 * Caption shown in group creation for a section that lists nobody, drawn at 12 sp in the extended
 * inkHint colour, and usable only inside lazy list item content.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

@Composable
internal fun LazyItemScope.CreateGroupSectionEmptyLabel() {
    // The 26 dp start padding indents the caption in from the item's leading edge, while 2 dp
    // above and 6 dp below space it from neighbouring rows.
    Text(
        tr("chat.group.section_empty", "Nobody in here"),
        fontSize = 12.sp,
        color = MaterialTheme.extended.inkHint,
        modifier = Modifier.padding(start = 26.dp, top = 2.dp, bottom = 6.dp),
    )
}
