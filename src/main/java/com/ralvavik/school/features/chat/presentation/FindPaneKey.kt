/*
 * Turns a per-friend key lambda into an index-based key by reading items at the given index.
 */
package com.ralvavik.school.features.chat.presentation

import com.ralvavik.school.features.friends.domain.model.PotentialFriend

private class FindPaneKey(
    private val key: (PotentialFriend) -> Any,
    private val items: List<PotentialFriend>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
