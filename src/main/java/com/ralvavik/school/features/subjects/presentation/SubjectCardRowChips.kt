/*
 * Emits one ClassChip per classGroups entry, in order, tinted with the subject's accent, and emits
 * nothing when the list is empty.
 */
package com.ralvavik.school.features.subjects.presentation

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import kotlin.Unit

@Composable
private fun FlowRowScope.SubjectCardRowChips(
    subject: SubjectCard
) {
    // Class chips (if any)
    subject.classGroups.forEach { classInfo ->
        ClassChip(text = classInfo, accent = subject.accent)
    }
}
