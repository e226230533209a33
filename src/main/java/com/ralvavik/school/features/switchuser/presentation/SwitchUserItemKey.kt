package com.ralvavik.school.features.switchuser.presentation

import com.ralvavik.school.features.auth.domain.model.User

/**
 * Maps a list index to the key of the user at that position.
 */
internal class SwitchUserItemKey(
    private val key: (User) -> Any,
    private val items: List<User>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // items[index] throws IndexOutOfBoundsException when index lies outside 0 until items.size.
        val item = items[index]
        return key(item)
    }
}
