package com.ralvavik.school.features.switchuser.presentation

import com.ralvavik.school.features.auth.domain.model.User

/**
 * Maps a list index to the content type of the user at that position.
 */
internal class SwitchUserItemContentType(
    private val contentType: (User) -> Any?,
    private val items: List<User>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Same indexing rule as SwitchUserItemKey: index must lie in 0 until items.size.
        val item = items[index]
        return contentType(item)
    }
}
