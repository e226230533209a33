/*
 * Renders, within a lazy list item scope, the staff section header by passing the title and the
 * staff list's size to SectionTitle.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember

private class StaffTitleItem(
    private val staffTitle: String,
    private val staff: List<ClassChatMember>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = scope.run {
        SectionTitle(staffTitle, staff.size)
    }
}
