/*
 * Renders the PotentialFriend at index as a FindRow. Each click passes that friend's userId and
 * fullName to onMessage, so the caller opens a conversation without needing the PotentialFriend
 * itself.
 */
package com.ralvavik.school.features.chat.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.friends.domain.model.PotentialFriend

@Composable
private fun FindPaneItem(
    scope: LazyItemScope,
    index: Int,
    items: List<PotentialFriend>,
    onMessage: (Int, String) -> Unit,
) {
    val f = items[index]
    FindRow(
        p = f,
        onClick = {
            onMessage(f.userId, f.fullName)
        },
    )
}
