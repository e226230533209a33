/*
 * Builds the index-based item body for a lazy list of directory people: each index reads its
 * person from items, and tapping that person's row plays a haptic tap, then passes their userId
 * and fullName to onMessage.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatgroup.data.DirectoryPerson

internal fun directoryItemContent(
    items: List<DirectoryPerson>,
    haptics: ChatHaptics,
    onMessage: (Int, String) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit {
    return { index ->
        val p = items[index]
        // Keyed on haptics, onMessage and the person, so the click lambda is rebuilt only when one
        // of these changes.
        val onClick = remember(haptics, onMessage, p) {
            {
                haptics.tap()
                onMessage(p.userId, p.fullName)
            }
        }
        DirPersonRow(p, onClick)
    }
}
