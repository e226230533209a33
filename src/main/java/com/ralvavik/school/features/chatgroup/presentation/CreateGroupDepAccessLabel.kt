/*
 * Renders the small hint caption for the departments listed in group creation, set at 11.5 sp in
 * the theme's extended inkHint colour. The LazyItemScope receiver means it can only be called
 * inside lazy list item content.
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
internal fun LazyItemScope.CreateGroupDepAccessLabel() {
    // Only a 2 dp top gap is set here, so any horizontal inset must come from the list item that
    // places this caption.
    Text(
        tr("chat.group.dep_access", "Departments from your access"),
        fontSize = 11.5.sp,
        color = MaterialTheme.extended.inkHint,
        modifier = Modifier.padding(top = 2.dp),
    )
}
