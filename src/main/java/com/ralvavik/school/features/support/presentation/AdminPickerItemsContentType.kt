/*
 * Maps a list position to the content type of the AdminContact at that index, using the supplied
 * contentType function.
 */
package com.ralvavik.school.features.support.presentation

import com.ralvavik.school.features.support.domain.model.AdminContact

private class AdminPickerItemsContentType(
    private val contentType: (AdminContact) -> Any?,
    private val items: List<AdminContact>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
