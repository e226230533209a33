/*
 * Maps a list position to the key that the supplied key function gives for the AdminContact there.
 */
package com.ralvavik.school.features.support.presentation

import com.ralvavik.school.features.support.domain.model.AdminContact

private class AdminPickerItemsKey(
    private val key: (AdminContact) -> Any,
    private val items: List<AdminContact>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
