package com.ralvavik.school.features.busassignment.presentation

/** Item key provider for the indexed driver list in the overview. */
private class OverviewKeyLambda(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Reads items[index] before calling key, so an index outside items throws instead of reaching
     * key.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
