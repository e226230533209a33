/*
 * Maps a list index to a content type by applying the driver function to the driver at that index
 * in the held list.
 */
package com.ralvavik.school.features.busassignment.presentation

import com.ralvavik.school.features.busassignment.domain.model.BusDriver

// ── Content type ──────────────────────────────────────────────────────────────

class ItemContentType(
    private val contentType: (BusDriver) -> Any?,
    private val items: List<BusDriver>,
) : (Int) -> Any? {
    /**
     * An index outside items throws.
     */
    override operator fun invoke(index: Int): Any? =
        contentType(items[index])
}
