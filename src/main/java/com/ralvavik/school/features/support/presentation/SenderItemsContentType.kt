/*
 * Maps a list position to the content type of the SupportSender at that index, using the supplied
 * function.
 */
package com.ralvavik.school.features.support.presentation

import com.ralvavik.school.features.support.domain.model.SupportSender

private class SenderItemsContentType(
    private val contentType: (SupportSender) -> Any?,
    private val items: List<SupportSender>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
