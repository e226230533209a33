/*
 * Renders one member row for the management view, numbered by position and dimmed when the member
 * is excluded. Exclusion state comes from a nullable ClassChatExclusions. When it is null, no
 * member counts as excluded and no trailing exclusion control is drawn.
 */
package com.ralvavik.school.features.classchat.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ralvavik.school.features.classchat.domain.model.ClassChatExclusions
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.ui.theme.ExtendedColors

private class ManagedMemberRowContent(
    private val items: List<ClassChatMember>,
    private val exclusions: ClassChatExclusions?,
    private val onOpen: (ClassChatMember) -> Unit,
    private val onAskExclusion: (ClassChatMember, Boolean) -> Unit,
    private val colors: ExtendedColors,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val m = items[index]
        // A member counts as excluded only when its userId is a key in the excluded map; a null
        // exclusions or map yields false.
        val excluded = exclusions?.excluded?.containsKey(m.userId) == true
        MemberRow(
            m,
            null,
            null,
            index + 1,
            onClick = remember(onOpen, m) { { onOpen(m) } },
            dimmed = excluded,
            trailing = if (exclusions == null) null else {
                { MemberExclusionContent(excluded, onAskExclusion, m, exclusions, colors) }
            },
        )
    }
}
