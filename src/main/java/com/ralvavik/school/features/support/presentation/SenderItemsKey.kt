/*
 * Maps a list position to the key that the supplied key function gives for the SupportSender
 * there.
 */
package com.ralvavik.school.features.support.presentation

import com.ralvavik.school.features.support.domain.model.SupportSender

private class SenderItemsKey(
    private val key: (SupportSender) -> Any,
    private val items: List<SupportSender>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
