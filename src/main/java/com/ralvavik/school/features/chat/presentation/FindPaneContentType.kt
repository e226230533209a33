/*
 * Adapts a content-type lambda over PotentialFriend into an index-based one by reading items at
 * each index.
 */
package com.ralvavik.school.features.chat.presentation

import com.ralvavik.school.features.friends.domain.model.PotentialFriend

private class FindPaneContentType(
    private val contentType: (PotentialFriend) -> Any?,
    private val items: List<PotentialFriend>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
