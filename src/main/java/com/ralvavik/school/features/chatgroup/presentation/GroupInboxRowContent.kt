/*
 * Composable for one inbox row that builds a tap callback and passes it, with the muted flag, to
 * GroupRow.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem

@Composable
fun GroupInboxRowContent(
    item: GroupChatItem,
    muted: Boolean,
    onGroupTap: (groupId: Int, groupName: String) -> Unit
) {
    // Keying remember on item and onGroupTap keeps the same callback object across recompositions
    // until either one changes.
    val onTap = remember(item, onGroupTap) { GroupInboxTapAction(item, onGroupTap) }
    GroupRow(item, muted, onTap)
}
