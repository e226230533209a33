/*
 * Turns a per-person key function into an index-based key lookup over items.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.data.DirectoryPerson

internal fun directoryItemKey(
    key: (DirectoryPerson) -> Any,
    items: List<DirectoryPerson>,
): (Int) -> Any = { key(items[it]) }
