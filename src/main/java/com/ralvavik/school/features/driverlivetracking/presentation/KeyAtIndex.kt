/*
 * Adapts a per-driver key function to an index lookup, returning key(items[index]); keys must be
 * non-null.
 */
package com.ralvavik.school.features.driverlivetracking.presentation

import com.ralvavik.school.features.driverlivetracking.domain.model.DriverLive

private class KeyAtIndex(
    private val key: (DriverLive) -> Any,
    private val items: List<DriverLive>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
