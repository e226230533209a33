/*
 * Shows the number of schools available to the user, formatted into a translatable hint from
 * state.value.schools.size in the theme's hint color. The text updates whenever the state's
 * schools list changes.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

internal class DirectorySchoolsHint(
    private val ext: ExtendedColors,
    private val state: State<CreateGroupUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Text(
            text = tr("chat.dir.schools_hint", "%d schools from your School Access", state.value.schools.size),
            color = ext.inkHint, fontSize = 11.5.sp,
        )
    }
}
