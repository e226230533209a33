/*
 * Renders one member row of a lazy list. It looks up the member at the given index, resolves its
 * role label and accent color, and hands both to MemberRow with a click callback bound to that
 * member.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember

private class ClassMemberRowContent(
    private val items: List<ClassChatMember>,
    private val roleLabels: Map<String, String>,
    private val cs: ColorScheme,
    private val onOpen: (ClassChatMember) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val m = items[index]
        // A role missing from roleLabels falls back to itself with its first letter capitalized,
        // e.g. "teacher" becomes "Teacher".
        val clsLabel = roleLabels[m.role] ?: m.role.replaceFirstChar { it.uppercase() }
        val accent = RoleColors[m.role] ?: cs.primary
        // Keying remember on onOpen and m reuses the same click lambda across recompositions until
        // either changes.
        MemberRow(m, clsLabel, accent, onClick = remember(onOpen, m) { { onOpen(m) } })
    }
}
