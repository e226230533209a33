/*
 * Draws one person row in a lazy list from the item at the given index, marked delivered only
 * while the tab state holds 0.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

import com.ralvavik.school.core.chat.MessageInfoPerson

@Composable
private fun MessageInfoPersonItem(
    scope: LazyItemScope,
    index: Int,
    items: List<*>,
    tab: MutableIntState,
) {
    // An item that is not a MessageInfoPerson makes this cast throw ClassCastException.
    PersonRow(
        p =
            items[
                index,
            ] as MessageInfoPerson,
        delivered = tab.intValue == 0,
    )
}
