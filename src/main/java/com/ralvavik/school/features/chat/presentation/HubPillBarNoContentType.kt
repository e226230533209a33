/*
 * Gives every index a null content type, after first reading that index from items.
 */
package com.ralvavik.school.features.chat.presentation

private class HubPillBarNoContentType(
    private val items: List<HubTab>,
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ): Nothing? {
        items[index]
        return null
    }
}
