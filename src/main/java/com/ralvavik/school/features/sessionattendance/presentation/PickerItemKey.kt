package com.ralvavik.school.features.sessionattendance.presentation

// Maps a lazy-list index to the key of the item at that index.
private class PickerItemKey<T : Any>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * An index outside items throws; returned keys must be unique per list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
