/*
 * Renders, within a lazy list item scope, the students section header by passing the title and the
 * students list's size to SectionTitle.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember

private class StudentsTitleItem(
    private val studentsTitle: String,
    private val students: List<ClassChatMember>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = scope.run {
        SectionTitle(studentsTitle, students.size)
    }
}
