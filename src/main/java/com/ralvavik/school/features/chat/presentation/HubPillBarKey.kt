/*
 * Builds a key for each index by passing that index and its HubTab to key.
 */
package com.ralvavik.school.features.chat.presentation

private class HubPillBarKey(
    private val key: (Int, HubTab) -> Any,
    private val items: List<HubTab>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
