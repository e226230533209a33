package com.ralvavik.school.features.busassignment.presentation

/**
 * A `Grouping` over a source collection where each element is its own key.
 */
private class AssignCheckedGrouping(private val source: Iterable<Int>) : Grouping<Int, Int> {
    override fun sourceIterator(): Iterator<Int> = source.iterator()
    /**
     * Each element is its own key, so eachCount() gives how often each value occurs.
     */
    override fun keyOf(element: Int): Int = element
}
