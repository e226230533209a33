/*
 * Renders a TeacherCallBanner as one lazy-list item, passing it the teachers list from the given
 * MyTeachersUiState and nothing else from that state.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.myteachers.presentation.MyTeachersUiState
import com.ralvavik.school.features.myteachers.presentation.TeacherCallBanner

@Composable
private fun TeacherBannerItem(
    scope: LazyItemScope,
    state: MyTeachersUiState,
) {
    TeacherCallBanner(teachers = state.teachers)
}
