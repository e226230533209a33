/*
 * Maps a list index to a key by applying the driver key function to the driver at that index.
 */
package com.ralvavik.school.features.busassignment.presentation

import com.ralvavik.school.features.busassignment.domain.model.BusDriver

// ── Stable item key ───────────────────────────────────────────────────────────

class ItemKey(
    private val key: (BusDriver) -> Any,
    private val items: List<BusDriver>,
) : (Int) -> Any {
    /**
     * An index outside items throws.
     */
    override operator fun invoke(index: Int): Any = key(items[index])
}
