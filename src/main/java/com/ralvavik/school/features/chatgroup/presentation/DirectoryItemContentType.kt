/*
 * Turns a per-person content-type function into one that takes an index into items.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.data.DirectoryPerson

internal fun directoryItemContentType(
    contentType: (DirectoryPerson) -> Any?,
    items: List<DirectoryPerson>,
): (Int) -> Any? {
    return { index -> contentType(items[index]) }
}
